package com.support.util.MyRecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.MyRecyclerView.util.IAdapter;
import com.support.util.MyRecyclerView.util.RecyclerAdapterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型 RecyclerView adapter：getItemType 给出每条数据的类型，createItem 为每种类型建一行
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerAdapter.RcvAdapterItem> implements IAdapter<T> {
    protected Context context;
    private List<T> mDataList;
    private final List<Object> mTypes = new ArrayList<Object>();
    private RecyclerAdapterListener listener;
    private View.OnClickListener kongClickListener;
    private int position;

    public CommonRecyclerAdapter(@Nullable List<T> data, Context context, @Nullable RecyclerView recyclerView) {
        this.mDataList = data == null ? new ArrayList<T>() : data;
        this.context = context;
        if (recyclerView != null) {
            final GestureDetector tap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (tap.onTouchEvent(e) && kongClickListener != null
                            && ((RecyclerView) v).findChildViewUnder(e.getX(), e.getY()) == null) {
                        kongClickListener.onClick(v);
                    }
                    return false;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (listener == null) {
                        return;
                    }
                    if (dy > 0) {
                        listener.onScrollUp();
                    } else if (dy < 0) {
                        listener.onScrollDown();
                    }
                    RecyclerView.LayoutManager lm = rv.getLayoutManager();
                    if (dy > 0 && lm instanceof LinearLayoutManager
                            && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getItemCount() - 1) {
                        listener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 点列表空白处（不在任何一行上）
     */
    public void setKongclickListener(View.OnClickListener listener) {
        this.kongClickListener = listener;
    }

    /**
     * 长按菜单所在的行
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setRecyclerAdapterListener(RecyclerAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * 默认只有一种类型
     */
    public Object getItemType(T t) {
        return -1;
    }

    @NonNull
    public abstract AdapterItem createItem(Object type);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(mDataList.get(position));
        int index = mTypes.indexOf(type);
        if (index < 0) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RcvAdapterItem onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem item = createItem(mTypes.get(viewType));
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        return new RcvAdapterItem(root, item, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RcvAdapterItem holder, int position) {
        holder.item.handleData(mDataList.get(position), position);
    }

    @Override
    public void setData(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public List<T> getData() {
        return mDataList;
    }

    public void addData(T t) {
        mDataList.add(t);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void addData(List<T> list) {
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeData(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void clearAll() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 刷新一行
     */
    public void updateView(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    /**
     * 一行的 ViewHolder，持有它的 AdapterItem
     */
    public static class RcvAdapterItem extends RecyclerView.ViewHolder {
        final AdapterItem item;

        RcvAdapterItem(View root, AdapterItem item, Context context) {
            super(root);
            this.item = item;
            item.bindViews(root);
            item.setViews();
            item.setItemClick(context, root);
        }
    }
}
