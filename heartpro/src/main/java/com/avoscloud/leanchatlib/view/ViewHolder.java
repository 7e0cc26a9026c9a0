package com.avoscloud.leanchatlib.view;

import android.util.SparseArray;
import android.view.View;

import com.jalnovel.pellavex.R;

/**
 * 在 convertView 的 tag 里缓存找过的子控件
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(R.id.tag_view_holder);
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(R.id.tag_view_holder, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
