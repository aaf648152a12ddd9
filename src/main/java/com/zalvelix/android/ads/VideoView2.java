/*
 * SurfaceView that owns one reusable MediaPlayer for the video and tracks its lifecycle in the
 * integer state. It sizes itself to a fixed box while keeping the video's aspect ratio.
 * setDataSource resets the player and prepares it asynchronously, start and pause act only while
 * isPlayable holds, and release tears the player down. The outer preparedListener,
 * completionListener and errorListener fields are assigned by PlaybackSetupTask, while the player
 * reports to this view's own handler objects. When the flag passed to setDataSource is false, the
 * source is registered with CacheManager and a ProgressMonitor thread runs during playback.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class VideoView2 extends SurfaceView
{
    private SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);
    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new VideoSizeChangedListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    private MediaPlayer.OnPreparedListener preparedHandler = new PreparedListener2(this);
    private Context context;
    private MediaPlayer.OnCompletionListener completionHandler = new CompletionListener2(this);
    private MediaPlayer.OnErrorListener errorHandler = new ErrorListener2(this);
    private BufferListener downloadCallback = new BufferListener(this);
    /**
     * Set to 0 after construction or release, 1 while preparing, 3 after start, 4 after pause and
     * -1 after a failed setDataSource.
     */
    int state = 0;
    private String url;
    private boolean local;
    MediaPlayer player = null;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    int duration;
    /**
     * -1 means no fixed size; onMeasure then falls back to the video dimensions.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;
    int videoWidth;
    int videoHeight;
    int bufferedPercent = -1;
    private ProgressMonitor progressThread = null;

    VideoView2(Context context)
    {
        super(context);
        this.context = context;
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        state = 0;
    }

    /**
     * Stops and frees the player and drops state to 0, so isPlayable turns false and the next
     * setDataSource builds a new player; the progress thread is stopped either way.
     */
    final void release()
    {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            state = 0;
        }
        stopProgressThread();
    }

    /**
     * Only a positive pair is pushed to the surface holder; either way the values drive onMeasure.
     */
    final void setVideoSize(int width, int height)
    {
        fixedWidth = width;
        fixedHeight = height;
        if ((fixedWidth > 0) && (fixedHeight > 0))
            getHolder().setFixedSize(fixedWidth, fixedHeight);
    }

    final void setDataSource(String path, boolean local)
    {
        if (path != null) {
            url = path;
            this.local = local;
            // With the flag false, the path is registered with CacheManager so that
            // downloadCallback hears its progress.
            if (!local) {
                CacheManager.attachProgressListener(path, downloadCallback);
            }
            if (url == null)
                return;
            // A broadcast built from pooled strings goes out before every new source.
            Intent intent = new Intent(StringPool.decodeString(725));
            intent.putExtra(StringPool.decodeString(763), StringPool.decodeString(771));
            context.sendBroadcast(intent);
            try {
                // The player is created and wired to this view's handlers once, then reused.
                if (player == null) {
                    player = new MediaPlayer();
                    player.setOnPreparedListener(preparedHandler);
                    player.setOnCompletionListener(completionHandler);
                    player.setOnErrorListener(errorHandler);
                    player.setOnBufferingUpdateListener(bufferingListener);
                    player.setOnVideoSizeChangedListener(sizeChangedListener);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setScreenOnWhilePlaying(true);
                    player.setDisplay(getHolder());
                }
                // reset returns a reused player to the idle state, which MediaPlayer.setDataSource
                // requires.
                player.reset();
                duration = -1;
                player.setDataSource(url);
                player.prepareAsync();
                // prepareAsync returns at once; state 1 keeps isPlayable false while preparation
                // is under way.
                state = 1;
            } catch (Throwable ex) {
                Log.w(StringPool.decodeString(7), StringPool.decodeString(777) + url, ex);
                state = -1;
                // The internal error handler is called directly, so a setup failure takes the same
                // path as a player-reported error.
                errorHandler.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    final void start()
    {
        if (isPlayable()) {
            player.start();
            state = 3;
            // Any previous progress thread is stopped before a new one starts, so at most one
            // runs.
            if (!local) {
                stopProgressThread();
                progressThread = new ProgressMonitor(this);
                progressThread.start();
            }
        }
    }

    final void pause()
    {
        // Pausing also requires the player to be actually playing, so a source that is not playing
        // keeps its state.
        if (isPlayable() && player.isPlaying()) {
            player.pause();
            state = 4;
        }
    }

    final boolean isPlayable()
    {
        // True only when a player exists and state is none of -1, 0, 1 and 5; the 3 and 4 set by
        // start and pause both count as playable.
        return (player != null) && (state != -1) && (state != 0) && (state != 1) && (state != 5);
    }

    final void stopProgressThread()
    {
        if (progressThread != null) {
            // The thread is only flagged to stop; it is not interrupted or joined.
            progressThread.running = false;
            progressThread = null;
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int defaultWidth, defaultHeight;
        if ((fixedWidth > 0) && (fixedHeight > 0)) {
            defaultWidth = fixedWidth;
            defaultHeight = fixedHeight;
        } else {
            defaultWidth = getDefaultSize(videoWidth, widthMeasureSpec);
            defaultHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        }
        // keep the video's aspect ratio
        if ((videoWidth > 1) && (videoHeight > 1) && (defaultWidth > 1) && (defaultHeight > 1)) {
            // Example: with a 640x480 box and a 1280x720 video, 1280*480=614400 exceeds
            // 720*640=460800, so the height becomes 720*640/1280=360. The second test then
            // compares equal products and leaves the width at 640, giving 640x360.
            if (videoWidth * defaultHeight > videoHeight * defaultWidth)
                defaultHeight = videoHeight * defaultWidth / videoWidth;  // too high, decrease it
            if (videoWidth * defaultHeight < videoHeight * defaultWidth)
                defaultWidth = videoWidth * defaultHeight / videoHeight;  // too wide, decrease it
        }
        setMeasuredDimension(defaultWidth, defaultHeight);
    }
}
