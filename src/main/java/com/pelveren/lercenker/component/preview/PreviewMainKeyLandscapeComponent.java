/*
 * Main controls for landscape: the menu button, the record button and a round thumbnail of the
 * latest media file. The record icon is chosen from videoMode, set by setVideoMode, and the
 * recording flag passed to setRecordState. onViewReady, reached through init, creates the blink
 * animation. onCaptureStart runs it on the record button and onCaptureStop clears it. The
 * work-mode, timer and mode-select methods have empty bodies in this layout.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.view.CircleImageView;
import com.pelveren.lercenker.component.BaseViewComponent;

public class PreviewMainKeyLandscapeComponent extends BaseViewComponent {
    /**
     * videoMode starts true, so setRecordState shows the start and stop icons until
     * setVideoMode(false) is called.
     */
    private boolean videoMode = true;
    private CircleImageView mediaFileThumb;
    private ImageView menuButton;
    private ImageView recordButton;
    /**
     * Created in onViewReady and reused by every onCaptureStart.
     */
    private AlphaAnimation blinkAnimation = null;

    public PreviewMainKeyLandscapeComponent(@NonNull Context context) {
        super(context);
    }

    public PreviewMainKeyLandscapeComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewMainKeyLandscapeComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewMainKeyLandscapeComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_preview_main_key_landscape;
    }

    @Override
    protected void initViews(@NonNull Context context, @NonNull View view) {
        super.initViews(context, view);

        this.mediaFileThumb = view.findViewById(R.id.preview_operation_media_file_landscape);
        this.menuButton = view.findViewById(R.id.preview_operation_menu_landscape);
        this.recordButton = view.findViewById(R.id.preview_operation_record_landscape);
    }

    /**
     * Alpha goes from 1 to 0.4 over 1700 ms, then back, repeating forever. One dim-and-back cycle
     * takes 3400 ms and the button never fully disappears. The null check makes repeated
     * onViewReady calls reuse one object.
     */
    private void initBlinkAnimation() {
        if (this.blinkAnimation == null) {
            this.blinkAnimation = new AlphaAnimation(1f, 0.4f);
            this.blinkAnimation.setDuration(1700);
            this.blinkAnimation.setInterpolator(new LinearInterpolator());
            this.blinkAnimation.setRepeatCount(Animation.INFINITE);
            this.blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
    }

    /**
     * Must run before onCaptureStart, which uses the animation built here.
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
     * Relies on onViewReady having created blinkAnimation first.
     */
    public void onCaptureStart() {
        this.recordButton.startAnimation(this.blinkAnimation);
    }

    /**
     * Clearing the animation returns the button to its own alpha, whatever point the blink had
     * reached.
     */
    public void onCaptureStop() {
        this.recordButton.clearAnimation();
    }

    /**
     * The work-mode and timer methods below do nothing in landscape.
     */
    public void hideWorkModeSwitch() {

    }

    public void showWorkMode() {

    }

    public void hideTimer() {

    }

    public void showTimer() {

    }

    public void setMenuClickListener(OnClickListener clickListener) {
        this.menuButton.setOnClickListener(clickListener);
    }

    public void setRecordClickListener(OnClickListener clickListener) {
        this.recordButton.setOnClickListener(clickListener);
    }

    public void setMediaFileClickListener(OnClickListener clickListener) { this.mediaFileThumb.setOnClickListener(clickListener); }

    public void setWorkModeClickListener(OnClickListener clickListener) {

    }

    /**
     * The bitmap is shown as passed; the CircleImageView draws it in a circle.
     */
    public void setMediaFileViewThumb(Bitmap bitmap) {
        this.mediaFileThumb.setImageBitmap(bitmap);
    }

    /**
     * Only stores the mode and does not redraw. Call setRecordState afterwards to update the
     * button.
     */
    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * The work-mode switch's choice, like hideWorkModeSwitch and showWorkMode: these landscape keys
     * have no switch, and the record button follows setVideoMode instead.
     */
    public void selectVideoMode() {
    }

    public void selectPhotoMode() {
    }

    /**
     * For example, videoMode=true with recording=true gives ic_preview_record_stop. With
     * videoMode=false the photo icon shows whatever recording is.
     */
    public void setRecordState(boolean recording) {
        this.recordButton.setImageResource(this.videoMode ? recording ? R.mipmap.ic_preview_record_stop : R.mipmap.ic_preview_record_start : R.mipmap.ic_preview_photo);
    }
}
