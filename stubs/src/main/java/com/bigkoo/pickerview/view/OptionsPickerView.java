package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView's linked options picker: up to three NumberPicker columns (the second and third
 * follow the first) over the given decor view, with 取消 and 确定; 确定 reports the chosen positions.
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final ViewGroup decorView;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private NumberPicker p1, p2, p3;
    private View root;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, ViewGroup decorView) {
        this.context = context;
        this.listener = listener;
        this.decorView = decorView;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
    }

    public void show() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button submit = new Button(context);
        submit.setText("确定");
        bar.addView(cancel);
        bar.addView(submit);
        box.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        box.addView(columns);
        p1 = column(columns);
        fill(p1, items1);
        if (items2 != null) {
            p2 = column(columns);
            p3 = items3 != null ? column(columns) : null;
            NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (picker == p1) fill(p2, items2.get(p1.getValue()));
                    if (p3 != null) fill(p3, items3.get(p1.getValue()).get(p2.getValue()));
                }
            };
            p1.setOnValueChangedListener(follow);
            p2.setOnValueChangedListener(follow);
            follow.onValueChange(p1, 0, 0);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onOptionsSelect(p1.getValue(), p2 == null ? 0 : p2.getValue(), p3 == null ? 0 : p3.getValue(), v);
            }
        });
        root = box;
        decorView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    public boolean isShowing() {
        return root != null && root.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) decorView.removeView(root);
    }

    private NumberPicker column(LinearLayout columns) {
        NumberPicker p = new NumberPicker(context);
        columns.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private static void fill(NumberPicker p, List<?> items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = String.valueOf(items.get(i));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(0);
    }
}
