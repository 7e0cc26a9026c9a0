package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** Stand-in for MeetMe's HorizontalListView: the adapter's views in a scrolling row, a click per item. */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private android.widget.AdapterView.OnItemClickListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { fill(); }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public ListAdapter getAdapter() { return adapter; }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View v = adapter.getView(i, null, row);
            v.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    if (listener != null) listener.onItemClick(null, view, position, adapter.getItemId(position));
                }
            });
            row.addView(v);
        }
    }
}
