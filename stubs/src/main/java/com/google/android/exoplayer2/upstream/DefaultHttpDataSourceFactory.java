// Stand-in for ExoPlayer 2 (media playback): the player hands its source on to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }

    @Override
    public DataSource createDataSource() {
        return null;
    }
}
