/*
 * Plays a raw audio resource in the background with ExoPlayer and ignores new requests while a
 * shared flag is set. Callers use play, which starts the service with an intent carrying the
 * resource id. onHandleIntent runs on the service's worker thread, where it sets the flag, posts
 * player setup to the main looper and schedules a timer task that clears the flag after 60
 * seconds. The flag is stored in the companion object, so every service instance sees the same
 * value.
 */
package com.pellavex.dralafen.util

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.RawRes
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import java.util.Timer
import java.util.TimerTask

private const val ACTION_PLAY = "com.dralafen.action.PLAY"
private const val EXTRAS_RESID = "EXTRAS_RESID"

class MediaPlayerService : IntentService("MediaPlayerService") {

    companion object {
        /**
         * Volatile so that the clear made on the timer thread is visible to the intent worker
         * thread.
         */
        @Volatile
        private var sharedFlag = false

        fun play(context: Context, @RawRes resid: Int) {
            val intent = Intent(context, MediaPlayerService::class.java).apply {
                action = ACTION_PLAY
                putExtra(EXTRAS_RESID, resid)
            }
            context.startService(intent)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_PLAY -> {
                val resid = intent.extras?.get(EXTRAS_RESID) as Int
                // A request that arrives while the flag is set is dropped, not queued.
                if (flag) {
                    return
                }
                flag = true
                // Player setup runs on the main thread, so the player and its listener use the
                // main looper rather than the worker thread.
                Handler(Looper.getMainLooper()).post { initializePlayer(resid) }
                // The delay is 60000 ms, or one minute, and it applies whatever the length of the
                // clip.
                mTimer.schedule(mTimeTask, 60000)
            }
        }
    }

    /**
     * Reads and writes go to the companion's field, so this is not per-instance state.
     */
    var flag: Boolean
        get() = sharedFlag
        set(value) {
            sharedFlag = value
        }

    private var player: SimpleExoPlayer? = null

    private fun initializePlayer(@RawRes resid: Int) {
        val renderersFactory = DefaultRenderersFactory(this)
        player = SimpleExoPlayer.Builder(this, renderersFactory).build()
        player?.playWhenReady = true

        val mediaSource = buildMediaSource(resid)
        // The second argument resets the playback position to the start.
        player?.setMediaSource(mediaSource, true)
        player?.prepare()

        // Frees the player once playback reaches the end or fails.
        player!!.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE, Player.STATE_ENDED -> {
                        player!!.release()
                    }
                }
            }
        })
    }

    private fun buildMediaSource(resid: Int): MediaSource {
        // Builds a raw-resource URI for the given id.
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(resid))
        val rawResourceDataSource = RawResourceDataSource(this)
        try {
            // Opening the source here fills in its uri, which is read below. An open failure is
            // only printed.
            rawResourceDataSource.open(dataSpec)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The factory hands back this same, already opened instance on every call.
        val dataSourceFactory = DataSource.Factory { rawResourceDataSource }
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(rawResourceDataSource.uri!!)
    }

    private val mTimer by lazy { Timer() }

    // Clears the playing flag one minute after playback was started
    private val mTimeTask = object : TimerTask() {
        override fun run() {
            flag = false
            mTimer.cancel()
        }
    }
}
