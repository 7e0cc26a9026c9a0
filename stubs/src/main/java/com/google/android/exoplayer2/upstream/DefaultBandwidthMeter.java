// Stand-in for ExoPlayer 2 (media playback): the player hands its source on to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultBandwidthMeter implements TransferListener {
    public static final class Builder {
        public Builder(Context context) {
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter();
        }
    }
}
