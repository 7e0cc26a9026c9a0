// Stand-in for ExoPlayer 2 (media playback): the player hands its source on to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

public class RawResourceDataSource implements DataSource {
    private Uri uri;

    public RawResourceDataSource(Context context) {
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse("rawresource:///" + rawResourceId);
    }

    @Override
    public long open(DataSpec dataSpec) {
        uri = dataSpec.uri;
        return -1;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
