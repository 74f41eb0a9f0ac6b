// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer-java and its
// native FFmpeg libraries, not served by any registry here). It decodes nothing: prepareAsync
// reads the data source's header on a worker thread (MediaProbe) and reports prepared, with the
// video size and duration the source declares, or an error when the source cannot be opened or
// is not a format it knows. Playback is a clock: position advances while started and completion
// is reported when it reaches the duration (streams without a duration play until stopped).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/** The FFmpeg-based player; options are read only for "start-on-prepared". */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** FourCC of the RV32 overlay format. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static volatile int logLevel = 0;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();

    private State state = State.IDLE;
    /** Bumped on every prepare and on release, so a late probe result is dropped. */
    private int generation = 0;
    private String dataSource;
    private int videoWidth;
    private int videoHeight;
    private long duration;
    /** Position when the clock last stopped or was set. */
    private long position;
    /** Uptime at which the clock last started. */
    private long startedAt;

    private SurfaceHolder display;
    private boolean screenOnWhilePlaying;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;

    private final Runnable completion = this::onPlaybackEnd;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Applies to every player, as the native log level does. */
    public static void native_setLogLevel(int level) {
        // Here the level only decides whether this class's own Log.d lines are written: any level
        // below IJK_LOG_SILENT writes them. In ijkplayer this is a native call that sets the
        // native library's log level.
        logLevel = level;
    }

    private static void log(String message) {
        if (logLevel < IJK_LOG_SILENT) {
            Log.d(TAG, message);
        }
    }

    public void setOption(int category, String name, long value) {
        // This stub only records each option in a map, and only player-category
        // "start-on-prepared" is ever read back. In ijkplayer, setOption hands the name and value
        // to the native player, where format, codec and player options configure FFmpeg and
        // playback.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    private boolean startOnPrepared() {
        Object value = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        return value instanceof Long && (Long) value != 0;
    }

    @Override
    public void setDataSource(String path) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int gen = ++generation;
        final String source = dataSource;
        Thread worker = new Thread(() -> {
            try {
                MediaProbe.Info info = MediaProbe.probe(source);
                handler.post(() -> onProbed(gen, info));
            } catch (MediaProbe.ProbeException e) {
                log("open " + source + " failed: " + e.getMessage());
                handler.post(() -> onProbeFailed(gen, e.code));
            }
        }, "IjkMediaPlayer-prepare");
        worker.setDaemon(true);
        worker.start();
    }

    private void onProbed(int gen, MediaProbe.Info info) {
        if (gen != generation || state != State.PREPARING) {
            return;
        }
        videoWidth = info.width;
        videoHeight = info.height;
        duration = info.durationMs;
        position = 0;
        state = State.PREPARED;
        log("prepared " + dataSource + " " + videoWidth + "x" + videoHeight + " " + duration + " ms");
        if (startOnPrepared()) {
            start();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
        if (info.rotation != 0 && infoListener != null) {
            infoListener.onInfo(this, MEDIA_INFO_VIDEO_ROTATION_CHANGED, info.rotation);
        }
    }

    private void onProbeFailed(int gen, int extra) {
        if (gen != generation || state != State.PREPARING) {
            return;
        }
        state = State.ERROR;
        boolean handled = errorListener != null && errorListener.onError(this, MEDIA_ERROR_UNKNOWN, extra);
        if (!handled && completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (state == State.COMPLETED) {
            position = 0;
        } else if (state != State.PREPARED && state != State.PAUSED) {
            return;
        }
        state = State.STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        updateScreenOn();
    }

    @Override
    public void pause() {
        if (state != State.STARTED) {
            return;
        }
        position = getCurrentPosition();
        state = State.PAUSED;
        handler.removeCallbacks(completion);
        updateScreenOn();
    }

    @Override
    public void stop() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
        }
        if (state != State.END && state != State.IDLE) {
            state = State.STOPPED;
        }
        generation++;
        handler.removeCallbacks(completion);
        updateScreenOn();
    }

    @Override
    public void release() {
        stop();
        state = State.END;
        display = null;
        preparedListener = null;
        completionListener = null;
        infoListener = null;
        errorListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED
                && state != State.COMPLETED) {
            return;
        }
        long target = Math.max(0, msec);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        position = target;
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    private void onPlaybackEnd() {
        if (state != State.STARTED) {
            return;
        }
        position = duration;
        state = State.COMPLETED;
        updateScreenOn();
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state != State.STARTED) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        updateScreenOn();
    }

    /** No audio is decoded, so the stream type only has to be accepted. */
    @Override
    public void setAudioStreamType(int streamType) {
        options.put("audio-stream-type", (long) streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateScreenOn();
    }

    private void updateScreenOn() {
        if (display != null) {
            display.setKeepScreenOn(screenOnWhilePlaying && state == State.STARTED);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }
}
