package com.youth.banner.listener;

/** Stand-in for youth banner's newer click listener: positions count from 0. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
