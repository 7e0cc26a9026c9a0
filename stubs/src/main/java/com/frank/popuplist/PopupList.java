package com.frank.popuplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** Stand-in for frank's PopupList: a row of choices in a popup at the long-pressed view. */
public class PopupList {
    private static final PopupList instance = new PopupList();
    private PopupListAdapter.OnPopupListClickListener listener;
    private PopupWindow window;

    public static PopupList getInstance() { return instance; }

    public void setOnPopupListClickListener(PopupListAdapter.OnPopupListClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(Context context, final View contextView, final int contextPosition, List<String> items, int x, int y) {
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.DKGRAY);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(items.get(i));
            tv.setTextColor(Color.WHITE);
            tv.setPadding(30, 20, 30, 20);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    window.dismiss();
                    if (listener != null) listener.onPopupListItemClick(contextView, contextPosition, v, position);
                }
            });
            row.addView(tv);
        }
        window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAtLocation(contextView, Gravity.NO_GRAVITY, x, y);
    }

    public PopupWindow getPopupWindow() { return window; }
}
