/*
 * Drives two media features: a microphone recording whose amplitude is polled and reported, and
 * playback of a list of video URLs in a VideoView2. The public calls only check their arguments
 * and post Runnable tasks to handler, so setup, play, pause, resume, stop and fullscreen changes
 * run on that handler's thread in the order they were posted. Those tasks and the player listeners
 * share this object's fields, and every outcome reaches the registered StatusCallback listeners as
 * a string through dispatch. Playback commands do nothing until a PlaybackSetupTask has run and
 * created notifier.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class MediaManager
{
    Context context;
    Handler handler;
    String label;
    /**
     * Stays null until PlaybackSetupTask copies the list in; every playback command checks it
     * first.
     */
    String[] urls = null;
    MediaRecorder recorder;
    List listeners = new LinkedList();
    VideoView2 videoView;
    /**
     * Stays -1 until a source is picked: PlaybackSetupTask sets it to 0 when percent is 0, and
     * PlayIndexTask sets it to the requested index in cache mode.
     */
    int currentIndex = -1;
    boolean ready = false;
    /**
     * When true, URLs are played directly; PlaybackSetupTask clears it when a positive cache
     * percentage is given.
     */
    boolean streaming = true;
    int left;
    int top;
    int width;
    int height;
    int showType = ShowListener.SHOW_TYPE_NORMAL;
    /**
     * One set of listeners is built per manager and handed to the VideoView2 when
     * PlaybackSetupTask creates the view.
     */
    ReachListener bufferListener = new ReachListener(this, (byte) 0);
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    /**
     * Null until the first PlaybackSetupTask runs; each later setup replaces it.
     */
    StatusReporter notifier = null;
    ShowListener showListener;
    /**
     * The recording file in the app's private files directory; it is deleted before each new
     * recording and after each stop.
     */
    private String recordPath;
    private AmplitudeMonitor amplitudeThread;

    MediaManager(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        recordPath = context.getFilesDir() + StringPool.decodeString(4656);
    }

    /**
     * Hands value to every registered StatusCallback in the order they were added, on the calling
     * thread, which is the AmplitudeMonitor thread for amplitude readings.
     */
    static final void dispatch(MediaManager instance, String value)
    {
        for (Iterator iterator = instance.listeners.iterator(); iterator.hasNext(); ) {
            ((StatusCallback) iterator.next()).onCallback(value);
        }
    }

    private void deleteRecording()
    {
        File file = new File(recordPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Starts a microphone recording and a monitor thread that reports its amplitude, tagged with
     * label, every 500 ms. Returns at once when checkPermission denies access. Calling _b first
     * ends any earlier recording and monitor, so at most one recorder is live; if any setup step
     * throws, _b releases the half-built recorder and removes the file.
     */
    public final void _a(String label)
    {
        if (checkPermission() == 0) {
            return;
        }
        _b();
        try {
            deleteRecording();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Calls out of order throw, and the catch then runs the cleanup.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            amplitudeThread = new AmplitudeMonitor(this, label);
            amplitudeThread.start();
        } catch (Throwable ignored) {
            _b();
        }
    }

    /**
     * Stops the monitor and the recorder, then deletes the recording file; when nothing is
     * recording, only the file delete runs.
     */
    public final void _b()
    {
        if (amplitudeThread != null) {
            // Clearing running lets the monitor exit after its current sleep, up to 500 ms later;
            // the thread is not interrupted.
            amplitudeThread.running = false;
            amplitudeThread = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop throws for a recorder that never started (its setup failed) or recorded
                // nothing; it is released all the same.
            }
            recorder.release();
            recorder = null;
        }
        deleteRecording();
    }

    /**
     * Checks the URL list and posts a PlaybackSetupTask, so setup happens on the handler thread;
     * percent selects caching (above 0) or direct playback. A null or empty list, or a missing
     * handler, is ignored.
     */
    public final void _p(int left, int top, int width, int height, String[] urls, int percent, String label)
    {
        if ((urls == null) || (urls.length == 0) || (handler == null)) {
            return;
        }
        handler.post(new PlaybackSetupTask(this, left, top, width, height, urls, percent, label));
    }

    /**
     * The guard shared by this and the next four calls rejects a call made before setup (urls or
     * notifier null), an index past the end, or a null URL at that index. Unlike pause, resume and
     * stop, play does not require index to be the current one.
     */
    public final void _q(int index)
    {
        if ((urls == null) || (index > urls.length - 1) || (urls[index] == null) || (notifier == null)) {
            return;
        }
        // Reading the field once means the checks and the posted task use the same reporter, even
        // if a later setup replaces notifier.
        StatusReporter notifier = this.notifier;
        if ((notifier.owner.videoView != null) && (notifier.owner.handler != null)) {
            notifier.owner.handler.post(new PlayIndexTask(notifier, index));
        }
    }

    /**
     * Posts a pause only for the current index and only when the view reports it is playable;
     * otherwise the call is dropped without any status.
     */
    public final void _r(int index)
    {
        if ((urls == null) || (index > urls.length - 1) || (urls[index] == null) || (notifier == null)) {
            return;
        }
        StatusReporter notifier = this.notifier;
        if ((notifier.owner.videoView != null) && (index == notifier.owner.currentIndex) &&
                (notifier.owner.videoView.isPlayable()) && (notifier.owner.handler != null)) {
            notifier.owner.handler.post(new PauseTask(notifier));
        }
    }

    /**
     * Uses the same gate as _r and posts a ResumeTask instead.
     */
    public final void _s(int index)
    {
        if ((urls == null) || (index > urls.length - 1) || (urls[index] == null) || (notifier == null)) {
            return;
        }
        StatusReporter notifier = this.notifier;
        if ((notifier.owner.videoView != null) && (index == notifier.owner.currentIndex) &&
                (notifier.owner.videoView.isPlayable()) && (notifier.owner.handler != null)) {
            notifier.owner.handler.post(new ResumeTask(notifier));
        }
    }

    /**
     * Stop requires the current index but not a playable view, so a source that is still preparing
     * can be released.
     */
    public final void _t(int index)
    {
        if ((urls == null) || (index > urls.length - 1) || (urls[index] == null) || (notifier == null)) {
            return;
        }
        StatusReporter notifier = this.notifier;
        if ((notifier.owner.videoView != null) && (index == notifier.owner.currentIndex) &&
                (notifier.owner.handler != null)) {
            notifier.owner.handler.post(new StopTask(notifier));
        }
    }

    /**
     * The index is only range-checked; the fullscreen switch applies to whatever is playing.
     */
    public final void _u(int index, boolean fullscreen)
    {
        if ((urls == null) || (index > urls.length - 1) || (urls[index] == null) || (notifier == null)) {
            return;
        }
        StatusReporter notifier = this.notifier;
        if ((notifier.owner.videoView != null) && (notifier.owner.handler != null)) {
            notifier.owner.handler.post(new FullscreenTask(notifier, fullscreen));
        }
    }

    /**
     * Returns 1 when the calling process or this app holds the pooled permission, or 0 after
     * logging the SecurityException (or any other throwable) raised for a denial.
     */
    final int checkPermission()
    {
        try {
            context.enforceCallingOrSelfPermission(StringPool.decodeString(931), StringPool.decodeString(963));
            return 1;
        } catch (Throwable ex) {
            Logger.logWarn(ex.toString());
            return 0;
        }
    }

    /**
     * Null listeners are ignored; a listener added twice receives every message twice.
     */
    final void addListener(StatusCallback listener)
    {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
