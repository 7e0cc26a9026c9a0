package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for NiceVieoPlayer's default controller: shows the title. */
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView title;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = new TextView(context);
        addView(title);
    }

    @Override public void setTitle(String t) { title.setText(t); }

    @Override protected void onPlayStateChanged(int playState) { }
}
