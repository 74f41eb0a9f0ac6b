/*
 * The recording indicator: a timer icon that can blink and a text with the elapsed time.
 * onViewReady, reached through init, creates the blink animation, which startBlink and stopBlink
 * run and clear on the icon. The show and hide methods switch the icon and text separately or
 * together. setRecTime and resetTimer write the text, and the time-lapse methods swap which image
 * the icon shows.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

public class PreviewRecStateComponent extends BaseViewComponent {
    private ImageView timerIcon;
    private TextView timerText;
    private AlphaAnimation blinkAnimation;

    public PreviewRecStateComponent(@NonNull Context context) {
        super(context);
    }

    public PreviewRecStateComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewRecStateComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewRecStateComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_preview_rec_state;
    }

    @Override
    protected void initViews(@NonNull Context context, @NonNull View view) {
        super.initViews(context, view);

        this.timerIcon = view.findViewById(R.id.preview_recording_timer);
        this.timerText = view.findViewById(R.id.preview_recording_timer_text);
    }

    /**
     * Alpha goes all the way to 0, unlike the main keys' 0.4. Each 1700 ms fade reverses forever,
     * so one full blink takes 3400 ms.
     */
    private void initBlinkAnimation() {
        if (blinkAnimation == null) {
            this.blinkAnimation = new AlphaAnimation(1f, 0f);
            this.blinkAnimation.setDuration(1700);
            this.blinkAnimation.setInterpolator(new LinearInterpolator());
            this.blinkAnimation.setRepeatCount(Animation.INFINITE);
            this.blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
    }

    /**
     * Must run before startBlink, which uses the animation built here.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();

        this.initBlinkAnimation();
    }
    @Override
    public void addToParent(@NonNull ViewGroup parent, @NonNull ViewGroup.LayoutParams params) {
        super.addToParent(parent, params);
    }

    @Override
    public void removeFromParent(@NonNull ViewGroup parent) {
        super.removeFromParent(parent);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setInvisible() {
        super.setInvisible();
    }

    @Override
    public void toggleVisibility() {
        super.toggleVisibility();
    }

    /**
     * Clearing the animation returns the icon to full alpha.
     */
    public void stopBlink() {
        this.timerIcon.clearAnimation();
    }

    /**
     * Relies on onViewReady having created blinkAnimation.
     */
    public void startBlink() {
        this.timerIcon.startAnimation(this.blinkAnimation);
    }

    public void hideTimerIcon() {
        this.timerIcon.setVisibility(INVISIBLE);
    }

    /**
     * Clearing the text means showTimerText alone shows an empty label. Call setRecTime or
     * resetTimer before showing it again.
     */
    public void hideTimerText() {
        this.timerText.setText("");
        this.timerText.setVisibility(INVISIBLE);
    }

    public void showTimerIcon() {
        this.timerIcon.setVisibility(VISIBLE);
    }

    public void showTimerText() {
        this.timerText.setVisibility(VISIBLE);
    }

    /**
     * Shows the timer icon and the recorded time while a recording runs.
     */
    public void showPauseTimer() {
        // Changes visibility only; it neither starts the blink nor changes the time text.
        showTimerIcon();
        showTimerText();
    }

    /**
     * Changes visibility and clears the text but does not clear the icon's animation; stopBlink
     * does that.
     */
    public void hideTimer() {
        hideTimerIcon();
        hideTimerText();
    }

    /**
     * Shows the time as zero for the next recording.
     */
    public void resetTimer() {
        // Writes the text only; visibility stays as it was.
        setRecTime("00:00");
    }

    /**
     * In time-lapse recording the blinking icon is the time-lapse one instead of the red dot.
     */
    public void showTimeLapse() {
        // Swaps the image on the same view, so a blink that is already running goes on with the
        // new image.
        this.timerIcon.setImageResource(R.mipmap.ic_preview_workmode_lapse_rec);
    }

    public void hideTimeLapse() {
        this.timerIcon.setImageResource(R.drawable.shape_preview_rec_state);
    }

    /**
     * The string is shown as passed, with no formatting here.
     */
    public void setRecTime(String time) {
        this.timerText.setText(time);
    }
}
