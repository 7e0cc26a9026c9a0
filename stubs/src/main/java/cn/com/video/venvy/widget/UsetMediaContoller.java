package cn.com.video.venvy.widget;

import android.content.Context;
import android.widget.MediaController;

/** Stand-in for the Venvy video SDK's controller bar: android's MediaController. */
public class UsetMediaContoller extends MediaController {
    public UsetMediaContoller(Context context) {
        super(context);
    }
}
