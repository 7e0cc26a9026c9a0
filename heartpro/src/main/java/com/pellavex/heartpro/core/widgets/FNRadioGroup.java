package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在任意层级的子布局里
 */
public class FNRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FNRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;
    private boolean protect;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (!protect && isChecked) {
                check(button.getId());
            }
        }
    };

    public FNRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attach(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void attach(View v) {
        if (v instanceof RadioButton) {
            if (v.getId() == View.NO_ID) {
                v.setId(View.generateViewId());
            }
            ((RadioButton) v).setOnCheckedChangeListener(childListener);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                attach(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attach(this);
    }

    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        protect = true;
        uncheck(this, id);
        View v = findViewById(id);
        if (v instanceof RadioButton) {
            ((RadioButton) v).setChecked(true);
        }
        protect = false;
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheck(View v, int keep) {
        if (v instanceof RadioButton && v.getId() != keep) {
            ((RadioButton) v).setChecked(false);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                uncheck(((ViewGroup) v).getChildAt(i), keep);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
