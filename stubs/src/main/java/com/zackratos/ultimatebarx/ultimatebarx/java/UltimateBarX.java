package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for UltimateBarX (status bar styling): sets the status bar colour and the light-icons flag on the
 * activity's window with the platform calls.
 */
public class UltimateBarX {

    public static Builder statusBarOnly(Activity activity) {
        return new Builder(activity);
    }

    public static Builder getStatusBarOnly(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private Integer color;
        private Boolean light;
        private boolean fitWindow = true;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder fitWindow(boolean fitWindow) {
            this.fitWindow = fitWindow;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Colour used below Android 6, where icons can't turn dark: the platform draws it the same here. */
        public Builder lvlColor(int color) {
            return this;
        }

        public Builder light(boolean light) {
            this.light = light;
            return this;
        }

        public void apply() {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (!fitWindow) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (light != null) {
                flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            if (color != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }
}
