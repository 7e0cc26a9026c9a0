package com.iss.electrocardiogram.context.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：每行用给定布局，内容交给 IHandlerView 填
 */
public class NYAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private final int layoutId;
    private final IHandlerView handlerView;

    public NYAdapter(Context context, List<T> list, int layoutId, IHandlerView handlerView) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.handlerView = handlerView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        return handlerView.getView(position, convertView);
    }

    public interface IHandlerView {
        View getView(int position, View convertView);
    }

    /**
     * 行里的子 View，查过一次后记在行的 tag 里
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <V extends View> V get(View row, int id) {
            SparseArray<View> views = (SparseArray<View>) row.getTag();
            if (views == null) {
                views = new SparseArray<View>();
                row.setTag(views);
            }
            View v = views.get(id);
            if (v == null) {
                v = row.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }
    }
}
