package com.youth.banner.listener;

/** Stand-in for youth banner's click listener: positions count from 1. */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
