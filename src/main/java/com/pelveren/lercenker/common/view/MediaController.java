/*
 * A full-size overlay for a video player that inflates its controls into itself: an info bar with
 * back button and title, a play/pause button, a progress row with seek bar, times and a resize
 * button, and three gesture panels for brightness, volume and seeking. onTouchEvent feeds a
 * GestureDetector whose GestureListener chooses one gesture mode per drag, previews the change
 * while dragging, and lets onGestureEnd apply the seek and hide the panels on release. show() and
 * hide() toggle the bars, with a delayed hideRunnable for auto-hide and an updateRunnable that
 * refreshes progress every 500 ms while playing. setMediaPlayer must be called first, because
 * updateProgress and the play controls return early without a player. onAttachedToParent, detach
 * and release add the overlay to a parent and remove it again.
 */
package com.pelveren.lercenker.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelveren.lercenker.R;
import com.pelveren.xplayer.IOrientationChanged;

import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * VideoView controller with gesture control of brightness, volume and seeking.
 */
public class MediaController extends FrameLayout implements IOrientationChanged {
    /**
     * Auto-hide delay in milliseconds used by show() and after most interactions.
     */
    private static final int defaultTimeout = 3000;
    private final View.OnClickListener clickListener = this::handleClick;
    /**
     * Extra pixels added to the view width when converting a horizontal drag into a seek fraction;
     * larger values make seeking less sensitive.
     */
    int extraWidth = 100;
    private Context context;
    private View rootView;
    private View controllerView;
    private View infoView;
    private View standardView;
    private View gestureLayout;
    private View simpleView;
    private View volumeGestureView;
    private View brightnessGestureView;
    private View seekGestureView;
    private ViewGroup parentView;
    private String title = "";
    /**
     * True while the info, simple and standard bars are visible; hide() and show() check it so
     * repeated calls do not redo the layout work.
     */
    private boolean showing = false;
    /**
     * Set while the seek bar is being dragged so updateRunnable and updateProgress do not
     * overwrite the thumb position.
     */
    private boolean userSeeking = false;
    private boolean showInfoBar = false;
    private boolean hideProgress = false;
    private boolean gesturesEnabled = true;
    private OrientationListener orientationListener = null;
    private boolean portrait = true;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private TextView titleText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView brightnessValueText;
    private TextView volumeValueText;
    private TextView seekValueText;
    private TextView seekTargetText;
    private TextView seekTotalText;
    private GestureMode gestureMode = GestureMode.NONE;
    private SeekBar progressBar;
    private ImageView backButton;
    private ImageView resizeButton;
    private ImageView playButton;
    private ImageView volumeIcon;
    private StringBuilder formatBuilder;

    private Formatter formatter;
    private GestureDetector gestureDetector = null;
    private IMediaPlayer mediaPlayer;
    /**
     * to bright up or bright down
     */
    private float startBrightness = -1.0f;
    private AudioManager audioManager;
    /**
     * 最大声音
     */
    private int maxVolume;
    /**
     * Seek gesture target in whole seconds; -1 means no gesture seek is pending.
     */
    private long seekTarget = -1;
    /**
     * Volume index at the start of the current volume drag, or -1 when it still has to be read
     * from AudioManager.
     */
    private int startVolume = -1;
    private OnBackClickListener backListener = null;
    private OnPlayListener playListener = null;
    private OnStopListener stopListener = null;
    /**
     * Set by prepareSeek to freeze updateProgress; cleared by start, togglePlayPause,
     * setMediaPlayer and the end of seek-bar tracking.
     */
    private boolean ignoreUpdates = false;
    /**
     * Multiplier applied to the seek gesture delta; 1 keeps the raw fraction of the duration, 0.5
     * halves it.
     */
    private float dampPercent = 1f;
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Seeks on every user move of the thumb, so the player follows the drag live; programmatic
        // setProgress calls are ignored by the fromUser check.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            mediaPlayer.seekTo(progress);
            currentTimeText.setText(formatTime((long) progress));
        }

        public void onStartTrackingTouch(SeekBar bar) {
            // Shows with a one-hour timeout so the bars cannot auto-hide during a drag, then stops
            // the update loop until the drag ends.
            show(3600000);
            userSeeking = true;
            removeCallbacks(updateRunnable);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // Restores normal state: progress is reloaded from the player, the auto-hide timeout
            // goes back to defaultTimeout and the polling loop restarts.
            userSeeking = false;
            ignoreUpdates = false;
            updateProgress();
            updatePlayButton();
            show(defaultTimeout);
            post(updateRunnable);
        }
    };
    /**
     * 隐藏控制器任务
     */
    private final Runnable hideRunnable = this::hide;
    /**
     * Polling loop: each run refreshes progress and reposts itself after 500 ms only while the
     * bars are shown, no drag is active and the player is playing; any of these failing ends the
     * loop until show, start or togglePlayPause posts it again.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (!userSeeking && showing && mediaPlayer != null && mediaPlayer.isPlaying()) {
                postDelayed(updateRunnable, 500);
            }
        }
    };
    private long totalDuration = 0;

    public MediaController(Context context) {
        super(context);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int getHorizontalPadding() {
        int padding = getPaddingLeft() + getPaddingRight();
        padding += extraWidth;
        return padding;
    }

    /**
     * distanceX is the total horizontal displacement of the drag, not the per-event delta.
     * Example: width 1000 and padding 0 give 1000 + 100 = 1100, so a 550 px drag yields 0.5 of the
     * duration.
     */
    private void seekByScroll(float distanceX) {
        float seekAmount = distanceX / (getWidth() + getHorizontalPadding());
        showSeekPreview(seekAmount);
    }

    /**
     * percent is the vertical drag as a fraction of the view height, positive upward. Example:
     * maxVolume 15, startVolume 5, percent 0.4 gives index 5 + 6 = 11, shown as 11 / 15 = 73%. The
     * index is clamped to 0..maxVolume and a result of 0 shows "off" with the muted icon.
     */
    private void adjustVolume(float percent) {
        // Cancels a hide scheduled by a previous gesture end so the panel stays up when a new drag
        // starts within 300 ms.
        removeCallbacks(hideVolumeRunnable);
        volumeGestureView.setVisibility(View.VISIBLE);

        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) startVolume = 0;
        }

        int maxV = maxVolume;
        int index = (startVolume + (int) (percent * maxV));
        if (index > maxV) index = maxV;
        if (index < 0) index = 0;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int currentVolume = index;
        int percentage = (int) (currentVolume * 1.0 / maxVolume * 100);
        String text = percentage + "%";
        if (percentage == 0) text = "off";
        volumeIcon.setImageResource(percentage == 0 ? com.bj.dxultra.R.drawable.ic_volume_off : com.bj.dxultra.R.drawable.ic_volume_up);
        volumeValueText.setText(text);
    }

    /**
     * Runs on ACTION_UP. Resetting startBrightness and startVolume makes the next drag read the
     * current level again, and the panels disappear 300 ms after release.
     */
    private void onGestureEnd() {
        if (gestureMode == GestureMode.BRIGHTNESS) {
            startBrightness = -1;
            postDelayed(hideBrightnessRunnable, 300);
        }

        if (gestureMode == GestureMode.SEEK) {
            postDelayed(hideSeekRunnable, 300);
            // The seek is applied only here, on release; during the drag showSeekPreview only
            // updates seekTarget and the panel. The position is compared in seconds, so a target
            // equal to the current second skips the seek, and seekTarget is converted back to
            // milliseconds.
            if (mediaPlayer != null && seekTarget >= 0 && seekTarget != mediaPlayer.getCurrentPosition() / 1000 && mediaPlayer.getDuration() > 0) {
                mediaPlayer.seekTo((int) seekTarget * 1000L);
            }
            updateProgress();
            seekTarget = -1;
        }

        if (gestureMode == GestureMode.VOLUME) {
            startVolume = -1;
            postDelayed(hideVolumeRunnable, 300);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void requestLandscape() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void requestPortrait() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Screen size and maximum music volume are read once here and are not refreshed on rotation.
     * The layout is inflated with this view as its parent, and the child views are looked up
     * through their container views.
     */
    private void initView(Context context) {
        this.context = context;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        rootView = View.inflate(context, R.layout.view_media_controller, this);
        controllerView = rootView.findViewById(R.id.media_ctrl);
        infoView = controllerView.findViewById(R.id.view_media_info_ref);
        backButton = infoView.findViewById(R.id.media_info_back);
        titleText = infoView.findViewById(R.id.media_info_title);
        standardView = controllerView.findViewById(R.id.view_media_ctrl_standard_ref);
        currentTimeText = standardView.findViewById(R.id.media_ctrl_current_time);
        progressBar = standardView.findViewById(R.id.media_ctrl_progress);
        totalTimeText = standardView.findViewById(R.id.media_ctrl_total_time);
        resizeButton = standardView.findViewById(R.id.media_ctrl_resize);
        simpleView = controllerView.findViewById(R.id.view_media_ctrl_simple_ref);
        playButton = simpleView.findViewById(R.id.media_ctrl_simple_play);
        gestureLayout = controllerView.findViewById(R.id.view_media_ctrl_gesture_ref);
        volumeGestureView = gestureLayout.findViewById(R.id.media_ctrl_gesture_volume);
        volumeIcon = volumeGestureView.findViewById(R.id.media_ctrl_gesture_volume_icon);
        volumeValueText = volumeGestureView.findViewById(R.id.media_ctrl_gesture_volume_value);
        brightnessGestureView = gestureLayout.findViewById(R.id.media_ctrl_gesture_brightness);
        brightnessValueText = brightnessGestureView.findViewById(R.id.media_ctrl_gesture_brightness_value);
        seekGestureView = gestureLayout.findViewById(R.id.media_ctrl_gesture_ff);
        seekValueText = seekGestureView.findViewById(R.id.media_ctrl_gesture_ff_value);
        seekTargetText = seekGestureView.findViewById(R.id.media_ctrl_gesture_ff_target);
        seekTotalText = seekGestureView.findViewById(R.id.media_ctrl_gesture_ff_total);

        backButton.setOnClickListener(clickListener);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        resizeButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        formatBuilder = new StringBuilder();
        // The Formatter writes into formatBuilder, which formatTime clears before each use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.media_info_back) {
            // back
            if (backListener != null) {
                backListener.onBackClick();
            }
            // Leaving landscape on back is requested after the listener has been notified.
            if (!portrait) {
                requestPortrait();
            }
        } else if (id == R.id.media_ctrl_simple_play) {
            // play or pause
            togglePlayPause();
            show(defaultTimeout);
        } else if (id == R.id.media_ctrl_resize) {
            // resize
            if (portrait) {
                requestLandscape();
            } else {
                requestPortrait();
            }
        }
    }

    private void hideBrightnessView() {
        brightnessGestureView.setVisibility(View.GONE);
    }

    private void hideSeekView() {
        seekGestureView.setVisibility(View.GONE);
    }

    private void hideVolumeView() {
        volumeGestureView.setVisibility(View.GONE);
    }

    private void updateProgress() {
        // Skips updates with no player, during a seek-bar drag, when progress is hidden or while
        // frozen by prepareSeek. Position and duration are in milliseconds and are used directly
        // as seek bar values; a duration of 0 or less leaves the max and total time unchanged.
        if (mediaPlayer == null || userSeeking || hideProgress || ignoreUpdates) {
            return;
        }
        long currentPosition = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (duration > 0) {
            progressBar.setMax((int) duration);
            totalTimeText.setText(formatTime(duration));
        }
        if (currentPosition >= 0) {
            progressBar.setProgress((int) currentPosition);
            currentTimeText.setText(formatTime(currentPosition));
        }
    }

    /**
     * Puts the thumb at the end of the bar; a bar whose max is still 0 is left alone.
     */
    private void resetProgressToMax() {
        if (progressBar != null && progressBar.getMax() != 0) {
            progressBar.setProgress(progressBar.getMax());
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, 1 hour, 2 minutes and 5 seconds, formatted as "1:02:05";
     * 65000 ms has no hours and becomes "01:05". Clearing formatBuilder first is required because
     * the Formatter appends to it.
     */
    private String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        long secs = seconds % 60;
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, secs).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, secs).toString();
        }
    }

    private void adjustBrightness(float percent) {
        // Window brightness can only be changed through an Activity, so other contexts ignore the
        // gesture.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        removeCallbacks(hideBrightnessRunnable);
        brightnessGestureView.setVisibility(View.VISIBLE);

        // A stored brightness that is 0 or negative (such as the window default of following the
        // system setting) starts the drag at 0.5. The result is clamped to 0.01..1.0. Example: 0.5
        // plus a 0.3 upward drag gives 0.8, shown as "80%".
        if (startBrightness < 0) {
            startBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0) {
                startBrightness = 0.5f;
            } else if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }

        WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
        attributes.screenBrightness = startBrightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }

        int percentage = (int) (attributes.screenBrightness * 100);
        String text = percentage + "%";
        brightnessValueText.setText(text);

        ((Activity) getContext()).getWindow().setAttributes(attributes);
    }

    /**
     * Works in whole seconds. totalDuration is set only in start(), so until then the duration is
     * read from the player.
     */
    private void showSeekPreview(float percent) {
        if (mediaPlayer == null) {
            return;
        }

        removeCallbacks(hideSeekRunnable);
        seekGestureView.setVisibility(View.VISIBLE);

        // Example: at 550 s of 600 s, a drag worth +100 s targets 650 s, which is clamped to 600
        // with the shown delta reduced to +50s; a negative result is clamped to 0 and the delta
        // becomes minus the current position.
        long currentPos = mediaPlayer.getCurrentPosition() / 1000;
        long duration = (totalDuration > 0 ? totalDuration : mediaPlayer.getDuration()) / 1000;
        long seekDelta = (long) (duration * percent * getmDampPersent());
        seekTarget = currentPos + seekDelta;

        if (seekTarget > duration) {
            seekTarget = duration;
            seekDelta = duration - currentPos;
        } else if (seekTarget < 0) {
            seekTarget = 0;
            seekDelta = -currentPos;
        }

        String deltaText = (seekDelta > 0 ? "+" : "") + seekDelta + "s";
        seekValueText.setText(deltaText);

        String targetText = formatTime(seekTarget * 1000) + "/";
        seekTargetText.setText(targetText);

        String totalText = formatTime(duration * 1000);
        seekTotalText.setText(totalText);
    }

    public float getmDampPersent() {
        return dampPercent;
    }

    /**
     * Icon reflects the player state at the moment of the call; callers that just started or
     * paused playback invoke it 100 ms later.
     */
    public void updatePlayButton() {
        if (rootView == null || mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_videoview_pause_n);
        } else {
            playButton.setImageResource(R.drawable.ic_videoview_play_n);
        }
    }

    /**
     * Rate 0 is SensorManager.SENSOR_DELAY_FASTEST. The listener is created once and then enabled
     * or disabled; release() drops it.
     */
    public MediaController setOrientationSensorEnabled(boolean enabled) {
        if (enabled) {
            if (orientationListener == null) {
                orientationListener = new OrientationListener(getContext(), 0);
            }
            orientationListener.enable();
        } else {
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }
        return this;
    }

    public MediaController setGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        return this;
    }

    public MediaController setHideProgress(boolean hideProgress) {
        this.hideProgress = hideProgress;
        return this;
    }

    public MediaController setShowInfoBar(boolean show) {
        this.showInfoBar = show;
        return this;
    }

    /**
     * Stopping updateRunnable here ends the polling loop. The gesture panels are not hidden here;
     * they have their own delayed hide tasks.
     */
    public void hide() {
        if (!showing) {
            return;
        }

        removeCallbacks(updateRunnable);

        // hide controller
        infoView.setVisibility(View.GONE);
        simpleView.setVisibility(View.GONE);
        standardView.setVisibility(View.GONE);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the bar as full and freezes updates until playback is started again or a new player is
     * set.
     */
    void prepareSeek() {
        resetProgressToMax();
        ignoreUpdates = true;
    }

    /**
     * stopListener is notified only when the player was actually playing.
     */
    void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (stopListener != null) {
                stopListener.onStop();
            }
        }
        postDelayed(this::updatePlayButton, 100);
    }

    /**
     * Detaches from the parent, stops and drops the orientation listener and clears all three
     * listeners; the player reference is kept.
     */
    void release() {
        detach();
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener.release();
            orientationListener = null;
        }

        backListener = null;
        playListener = null;
        stopListener = null;
    }

    public void show() {
        show(defaultTimeout);
    }

    /**
     * A timeout of 0 schedules no auto-hide, and any hide already pending stays in place.
     * Otherwise the pending hide is replaced, so each call restarts the countdown. updateRunnable
     * is posted on every call, restarting polling if it had stopped.
     */
    public void show(int timeout) {
        if (!showing) {
            updateProgress();

            // show info bar
            if (showInfoBar) {
                infoView.setVisibility(View.VISIBLE);
            }

            // show simple controller
            simpleView.setVisibility(View.VISIBLE);
            // The play button takes focus so key navigation starts there.
            playButton.requestFocus();

            // show standard controller
            if (!hideProgress) {
                standardView.setVisibility(View.VISIBLE);
            }

            showing = true;
        }

        updatePlayButton();
        post(updateRunnable);

        if (timeout != 0) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, timeout);
        }
    }

    void start() {
        if (mediaPlayer == null) {
            return;
        }
        ignoreUpdates = false;
        // Starting an already playing player does nothing apart from the delayed icon refresh, and
        // playListener is not notified.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();

            // This is the only place totalDuration is set. The seek gesture preview reads it, or
            // the player's duration while it is still 0.
            totalDuration = mediaPlayer.getDuration();

            removeCallbacks(updateRunnable);
            postDelayed(updateRunnable, 100);

            if (playListener != null) {
                playListener.onPlay();
            }
        }

        postDelayed(this::updatePlayButton, 100);
    }

    /**
     * Full screen is the landscape state of the controls (narrow icon); leaving it is the portrait
     * state (enlarge icon, info bar hidden).
     */
    public MediaController setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            onLandscapeOrientation();
        } else {
            onPortraitOrientation();
        }
        return this;
    }

    public MediaController setResizeVisible(boolean visible) {
        resizeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public void onAttachedToParent(ViewGroup parentView) {
        // Attaching to the same parent again is a no-op; a different parent first detaches from
        // the old one, which also hides the bars.
        if (this.parentView == parentView) {
            return;
        } else {
            detach();
        }

        this.parentView = parentView;

        // add controller view to viewGroup
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.parentView.addView(this, layoutParams);
    }

    void detach() {
        hide();
        if (parentView != null) {
            parentView.removeView(this);
            parentView = null;
        }
    }

    /**
     * Pause notifies stopListener, start notifies playListener; the start branch also clears the
     * prepareSeek freeze and restarts polling after 100 ms.
     */
    void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (stopListener != null) {
                stopListener.onStop();
            }
        } else {
            ignoreUpdates = false;
            mediaPlayer.start();

            removeCallbacks(updateRunnable);
            postDelayed(updateRunnable, 100);

            if (playListener != null) {
                playListener.onPlay();
            }
        }
        postDelayed(this::updatePlayButton, 100);
    }

    @Override
    public void onLandscapeOrientation() {
        portrait = false;
        resizeButton.setImageResource(R.drawable.ic_videoview_narrow_n);
    }

    @Override
    public void onPortraitOrientation() {
        portrait = true;
        resizeButton.setImageResource(R.drawable.ic_videoview_enlarge_white_n);
        infoView.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gesturesEnabled) {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                onGestureEnd();
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (showing) {
                    hide();
                } else {
                    show(defaultTimeout);
                }
            }
        }
        return true;
    }

    /**
     * Clears the prepareSeek freeze and loads the new player's position and duration at once;
     * passing null leaves the bars showing their last values.
     */
    void setMediaPlayer(IMediaPlayer player) {
        ignoreUpdates = false;
        mediaPlayer = player;
        updateProgress();
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        stopListener = listener;
    }

    /**
     * The title appears only in the info bar, which show() makes visible only when showInfoBar is
     * set.
     */
    void setTitle(String title) {
        this.title = title;
        titleText.setText(title);
    }

    public void setmDampPersent(float dampPercent) {
        this.dampPercent = dampPercent;
    }

    private enum GestureMode {
        NONE, BRIGHTNESS, VOLUME, SEEK
    }

    /**
     * 隐藏快进视图任务
     */
    private final Runnable hideSeekRunnable = () -> hideSeekView();

    /**
     * 隐藏亮度控制视图任务
     */
    private final Runnable hideBrightnessRunnable = () -> hideBrightnessView();
    /**
     * 隐藏音量视图任务
     */
    private final Runnable hideVolumeRunnable = () -> hideVolumeView();

    public interface OnPlayListener {
        void onPlay();
    }

    public interface OnStopListener {
        void onStop();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Turns sensor angles into 0, 90, 180 or 270 degree buckets and, when the bucket changes and
     * system auto-rotate is on, clears the activity's requested orientation so the system decides
     * it again.
     */
    static class OrientationListener extends OrientationEventListener {
        private Context context;
        private int rotation;

        public OrientationListener(Context context) {
            super(context);
            this.context = context;
        }

        public OrientationListener(Context context, int rate) {
            super(context, rate);
            this.context = context;
        }

        public void release() {
            context = null;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }

            int last = rotation;

            // Angles within 10 degrees of a right angle select that bucket; angles in between keep
            // the previous bucket, so small tilts cause no change. An unknown orientation sets -1
            // without any further action.
            if (orientation == ORIENTATION_UNKNOWN) {
                rotation = -1;
                return;
            } else if (orientation > 350 || orientation < 10) {
                rotation = 0;
            } else if (orientation > 80 && orientation < 100) {
                rotation = 90;
            } else if (orientation > 170 && orientation < 190) {
                rotation = 180;
            } else if (orientation > 260 && orientation < 280) {
                rotation = 270;
            }

            try {
                // A setting of 0 means auto-rotate is off, so a forced orientation is kept. If the
                // setting cannot be read, the error is printed and the check is skipped.
                int rotationState = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                // check is rotation lock
                if (rotationState == 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a change of bucket triggers the reset, so repeated readings in one bucket do
            // nothing.
            if (last != rotation && context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private int pendingTap;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch starts without a mode; returning true lets the detector go on to
            // report scrolls and taps.
            gestureMode = GestureMode.NONE;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event, so deltaX and deltaY are totals since the touch began. The
            // first scroll event only chooses the mode; later events apply it.
            float x = e1.getX();
            float y = e1.getY();
            float deltaX = e2.getX() - x;
            float deltaY = e2.getY() - y;
            hide();
            // Mostly horizontal movement seeks; mostly vertical movement adjusts brightness on the
            // left half and volume on the right. The half uses the display size read at
            // construction, taking its height as the width when not in portrait.
            if (gestureMode == GestureMode.NONE) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    gestureMode = GestureMode.SEEK;
                } else {
                    float half = (portrait ? screenWidth : screenHeight) * 0.5f;
                    if (x < half) {
                        gestureMode = GestureMode.BRIGHTNESS;
                    } else {
                        gestureMode = GestureMode.VOLUME;
                    }
                }
            } else if (gestureMode == GestureMode.BRIGHTNESS) {
                // Upward drags give positive percent because screen y grows downward; a drag over
                // the full view height changes brightness by 1.0.
                float percent = -deltaY / getHeight();
                adjustBrightness(percent);
            } else if (gestureMode == GestureMode.SEEK) {
                if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                    seekByScroll(deltaX);
                }
            } else if (gestureMode == GestureMode.VOLUME) {
                float percent = -deltaY / getHeight();
                adjustVolume(percent);
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap toggles the bars; the result of the superclass call is false, so onTouchEvent
            // still runs onGestureEnd, which does nothing in NONE mode.
            if (showing) {
                hide();
            } else {
                show(defaultTimeout);
            }
            return super.onSingleTapUp(e);
        }
    }
}
