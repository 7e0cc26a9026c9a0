/*
 * Plays a single video from the URL in ApiRepository's config (homePageVideo) in an ExoPlayer
 * bound to the layout's playerView. initActivity builds the player, buildMediaSource chooses
 * progressive, HLS or DASH loading from the URL's last path segment, and onDestroy releases the
 * player. Before release, the current position and window index are saved into fields that
 * initializePlayer reads when it seeks.
 */
package com.pellavex.dralafen.ui.base

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.ActivityPlayerBinding

class PlayerActivity : BaseActivity<ActivityPlayerBinding>() {

    /**
     * Null until initializePlayer runs; every later use goes through ?. or let.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Starts at 0, so the first seek goes to the beginning; releasePlayer writes the last position
     * here.
     */
    private var playbackPosition: Long = 0L

    /**
     * Passed to seekTo together with playbackPosition; releasePlayer stores the current window
     * index here.
     */
    private var currentWindow: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_player

    override fun initActivity(savedInstanceState: Bundle?) {
        // Gives the layout a reference to this activity so it can call close.
        mBinding.holder = this
        initializePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * The View parameter is there only to fit the click-handler signature and is not read.
     */
    fun close(view: View) {
        finish()
    }

    private fun initializePlayer() {
        player = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
                .build()

        mBinding.playerView.player = player

        // Playback begins by itself once prepare has loaded enough media.
        player?.playWhenReady = true
        player?.seekTo(currentWindow, playbackPosition)

        val source = Uri.parse(ApiRepository.instance.config.homePageVideo)
        val videoSource = buildMediaSource(source)

        player?.setMediaSource(videoSource, true)
        // The source has to be set before prepare, or the player has nothing to load.
        player?.prepare()
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        val path = uri.lastPathSegment!!

        // Matching uses substrings, not the extension, and mp3/mp4 is tested first:
        // ".../index.m3u8" goes to HLS, ".../manifest.mpd" falls through to DASH.
        return when {
            path.contains("mp3") || path.contains("mp4") -> {
                ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
            }
            path.contains("m3u8") -> {
                HlsMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
            }
            else -> {
                // Chunks are loaded through a factory that has a bandwidth meter, while the
                // manifest uses a plain HTTP factory.
                val dashChunkSourceFactory = DefaultDashChunkSource.Factory(DefaultHttpDataSourceFactory("ua", DefaultBandwidthMeter.Builder(this).build()))
                val manifestDataSourceFactory = DefaultHttpDataSourceFactory("exoplayer-codelab")
                DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory).createMediaSource(uri)
            }
        }

    }

    private fun releasePlayer() {
        player?.let {
            // Read before release(), after which the player no longer reports its position.
            playbackPosition = it.currentPosition
            currentWindow = it.currentWindowIndex
            it.release()
        }
    }
}
