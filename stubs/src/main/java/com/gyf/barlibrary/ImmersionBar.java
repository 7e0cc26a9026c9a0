package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Stand-in for gyf's ImmersionBar: sets the status and navigation bar colours of an activity's window. */
public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor, navigationBarColor;
    private boolean darkFont, setStatus, setNavigation;

    private ImmersionBar(Activity activity) { this.activity = activity; }

    public static ImmersionBar with(Activity activity) { return new ImmersionBar(activity); }

    public ImmersionBar reset() {
        setStatus = setNavigation = darkFont = false;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = activity.getResources().getColor(colorRes);
        setStatus = true;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = activity.getResources().getColor(colorRes);
        setNavigation = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) { return statusBarDarkFont(dark, 0f); }

    public void init() {
        if (Build.VERSION.SDK_INT < 21) return;
        if (setStatus) activity.getWindow().setStatusBarColor(statusBarColor);
        if (setNavigation) activity.getWindow().setNavigationBarColor(navigationBarColor);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Lets the window resize for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        if (enable) activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    public void destroy() { }
}
