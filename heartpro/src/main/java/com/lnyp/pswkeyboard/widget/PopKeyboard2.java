package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lnyp.pswkeyboard.OnPasswordInputFinish;

/**
 * 数字键盘：依次填进给定的格子，填满后回调 inputFinish，"删除" 清掉最后一格
 */
public class PopKeyboard2 extends PopupWindow {
    private final TextView[] tvList;
    private final OnPasswordInputFinish listener;
    private int index;

    public PopKeyboard2(Activity context, TextView[] tvList, OnPasswordInputFinish listener) {
        super(context);
        this.tvList = tvList;
        this.listener = listener;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        grid.setBackgroundColor(0xFFEEEEEE);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        int w = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (final String key : keys) {
            Button b = new Button(context);
            b.setText(key);
            b.setGravity(Gravity.CENTER);
            b.setEnabled(key.length() > 0);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            grid.addView(b, new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    void press(String key) {
        if ("删除".equals(key)) {
            if (index > 0) {
                tvList[--index].setText("");
            }
            return;
        }
        if (index >= tvList.length) {
            return;
        }
        tvList[index++].setText(key);
        if (index == tvList.length) {
            StringBuilder sb = new StringBuilder();
            for (TextView tv : tvList) {
                sb.append(tv.getText());
            }
            dismiss();
            listener.inputFinish(sb.toString());
        }
    }
}
