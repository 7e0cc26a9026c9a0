package com.support.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右边显示清除图标，点它清空
 */
public class ClearEditText extends EditText {

    public interface TextChangeListener {
        void afterTextChanged(String text);
    }

    private TextChangeListener listener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s.toString());
                }
            }
        });
        showClear(false);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        Drawable clear = show ? getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        if (clear != null) {
            clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        }
        setCompoundDrawables(d[0], d[1], clear, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && clear != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
