/*
 * Centered dialog showing one message and an OK button that dismisses it by default; callers may
 * relabel the button, replace its click handler, or reach the message view directly.
 */
package com.pellavex.heartpro.core.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnovel.pellavex.R;

public class CustomDialog extends Dialog {

    private TextView contentTv;
    private TextView okTv;


    public CustomDialog(Context context, String content) {
        super(context, R.style.shape_dialog);
        // For a null context or a finishing activity the layout is never inflated, leaving both
        // views null; the setters below check for that, but getContentTextView can return null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom2, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A tap outside the dialog also cancels it.
        this.setCanceledOnTouchOutside(true);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        contentTv = (TextView) view.findViewById(R.id.tv_content);
        okTv = (TextView) view.findViewById(R.id.ok_btn);
        contentTv.setText(content);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOkText(String text) {
        if (this.okTv != null) this.okTv.setText(text);
    }

    public void setOkTextId(int id) {
        if (this.okTv != null) this.okTv.setText(id);
    }

    /**
     * Replaces the default dismiss handler, so a new listener must call dismiss itself if the
     * dialog should close.
     */
    public void setClickOkListener(View.OnClickListener l) {
        if (this.okTv != null) this.okTv.setOnClickListener(l);
    }

    public TextView getContentTextView() {
        return this.contentTv;
    }
}
