package com.frank.popuplist;

import android.view.View;

/** Stand-in for frank's PopupListAdapter: its click listener type. */
public class PopupListAdapter {
    public interface OnPopupListClickListener {
        void onPopupListItemClick(View contextView, int contextPosition, View view, int position);
    }
}
