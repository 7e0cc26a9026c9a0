package com.ixronix.library.listener;

public interface ScrollDirectionListener {
  /**
   * ListView/ScrollView/WebView 上下左右滑动的监听器
   * Listener for the scrolling direction of lists/scrollviews/webviews
   */
  public void onScrollUp();
  public void onScrollRight();
  public void onScrollDown();
  public void onScrollLeft();

  /**
   * 应用在ListView/ScrollView/WebView上时
   * 上下滚动时
   * 底部/顶部悬浮的bar 所作的动作
   */
  public interface ScrollViewListener {
    /**
     * Hide the bottom/top toolbar
     * Useless when this fragment contains no toolbar
     *
     * 隐藏底部/顶部 当上下滚动时
     * 如果布局无此变量，无须关注
     */
    public void  hide();
    /**
     * Show the bottom toolbar
     * Useless when this fragment contains no toolbar
     *
     * 显示底部/顶部 当上下滚动时
     * 如果布局无此变量，无须关注
     */
    public void  show();
  }
}
