// Stand-in for Android-PickerView / WheelView (wheel pickers): a wheel is a vertical list of the adapter's items
// whose tapped row is the selection; the time picker is a platform date-then-time dialog.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends LinearLayout {
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCyclic(boolean cyclic) {
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(adapter.getItem(i)));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(v -> setCurrentItem(index));
            addView(row);
        }
        mark();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        mark();
        if (listener != null) listener.onItemSelected(index);
    }

    private void mark() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentItem ? Color.BLACK : Color.GRAY);
        }
    }
}
