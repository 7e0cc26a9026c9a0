// Stand-in for ExoPlayer 2 (media playback): the player hands its source on to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;

    Uri getUri();

    interface Factory {
        DataSource createDataSource();
    }
}
