package com.support.util.MyRecyclerView.util;

import java.util.List;

/**
 * 可整体换数据的 adapter
 */
public interface IAdapter<T> {

    void setData(List<T> data);

    List<T> getData();
}
