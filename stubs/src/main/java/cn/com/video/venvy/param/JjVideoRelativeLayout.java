package cn.com.video.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** Stand-in for the Venvy video SDK's player frame: a RelativeLayout that brings the given view to the front. */
public class JjVideoRelativeLayout extends RelativeLayout {
    public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJjToFront(View view) {
        if (view != null) view.bringToFront();
    }
}
