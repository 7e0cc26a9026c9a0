// Stand-in for ExoPlayer 2 (media playback): the player hands its source on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
