package com.pellavex.heartpro.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部自动加载更多的 ListView，底部显示"加载中..."
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    public interface onLoadMoreListener {
        void onLoadMore();
    }

    private onLoadMoreListener listener;
    private final TextView footer;
    private boolean isLoading;
    private boolean footerEnable = true;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 20, 0, 20);
        addFooterView(footer, null, false);
        footer.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(onLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 加载结束时传 false，隐藏底部
     */
    public void setIsLoading(boolean loading) {
        isLoading = loading;
        footer.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载状态和底部显示的文字
     */
    public void setIsLoading(boolean loading, String text) {
        isLoading = loading;
        footer.setText(text);
    }

    public void setFooterVisible(boolean visible) {
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 没有更多数据时传 false，不再加载
     */
    public void setFooterEnable(boolean enable) {
        footerEnable = enable;
        if (!enable) {
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * 高度不限时（如 ScrollView 里）列出所有行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null && footerEnable && !isLoading && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            setIsLoading(true);
            listener.onLoadMore();
        }
    }
}
