package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovel.pellavex.R;

/**
 * 底部确认框：提示文字、确认按钮（文字由调用者给）和取消
 */
public class PopConfirm extends PopupWindow {

    public PopConfirm(Activity context, String content, String button, final View.OnClickListener onConfirm) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_confirm, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setText(button);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm.onClick(v);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
