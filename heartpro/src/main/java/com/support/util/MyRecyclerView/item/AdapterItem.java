package com.support.util.MyRecyclerView.item;

import android.content.Context;
import android.view.View;

/**
 * RecyclerView 的一种行：布局、找控件、设置控件、填数据、点击
 */
public interface AdapterItem<T> {

    int getLayoutResId();

    void bindViews(View root);

    void setViews();

    void handleData(T t, int position);

    void setItemClick(Context context, View root);
}
