package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 选中时文字为渐变色的标签
 */
public class GradientTextView extends TextView {
    private boolean checked;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        updateShader();
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        getPaint().setShader(checked && getWidth() > 0
                ? new LinearGradient(0, 0, getWidth(), 0, Color.parseColor("#FF6A88"), Color.parseColor("#8B6AFF"), Shader.TileMode.CLAMP)
                : null);
    }
}
