/*
 * Main controls for portrait: record, menu and media thumbnail, plus a horizontal list of work
 * modes. onViewReady, reached through init, builds the blink animation, a ScaleLayoutManager and a
 * CenterSnapHelper, sets the manager on the list and adds scrollStateListener. Callers supply the
 * list adapter and a WorkModeScrollListener. On each scroll state change, that listener's
 * shouldSnap decides whether the snap helper is attached to the list. The record icon and blinking
 * work the same as in the landscape component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.util.CenterSnapHelper;
import com.pelveren.lercenker.common.util.ScaleLayoutManager;
import com.pelveren.lercenker.common.view.CircleImageView;
import com.pelveren.lercenker.component.BaseViewComponent;

import unnamed.DensityUtil;

public class PreviewMainKeyPortraitComponent extends BaseViewComponent {
    private boolean videoMode = true;
    private RecyclerView workModeList;
    private CircleImageView mediaFileThumb;
    private ImageView recordButton;
    private ImageView menuButton;
    /**
     * These fields have explicit initializers, which run after the base constructor's call to
     * initViews. That is harmless because initViews sets none of them; a field filled in initViews
     * must not get an initializer.
     */
    private AlphaAnimation blinkAnimation = null;

    private ScaleLayoutManager workModeLayoutManager = null;
    private CenterSnapHelper snapHelper = null;
    private WorkModeScrollListener scrollListener = null;

    public PreviewMainKeyPortraitComponent(@NonNull Context context) {
        super(context);
    }

    public PreviewMainKeyPortraitComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewMainKeyPortraitComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewMainKeyPortraitComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_preview_main_key_portrait;
    }

    @Override
    protected void initViews(@NonNull Context context, @NonNull View view) {
        super.initViews(context, view);

        this.workModeList = view.findViewById(R.id.preview_operation_mode_list);
        this.mediaFileThumb = view.findViewById(R.id.preview_operation_media_file);
        this.recordButton = view.findViewById(R.id.preview_operation_record);
        this.menuButton = view.findViewById(R.id.preview_operation_menu);
    }

    private void initBlinkAnimation() {
        if (this.blinkAnimation == null) {
            this.blinkAnimation = new AlphaAnimation(1f, 0.4f);
            this.blinkAnimation.setDuration(1700);
            this.blinkAnimation.setInterpolator(new LinearInterpolator());
            this.blinkAnimation.setRepeatCount(Animation.INFINITE);
            this.blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        this.initBlinkAnimation();

        // The null checks let onViewReady run again without replacing the manager or helper. The
        // manager gets 10 dp converted to pixels by DensityUtil, and horizontal orientation.
        if (this.workModeLayoutManager == null) {
            this.workModeLayoutManager = new ScaleLayoutManager(this.getContext(), DensityUtil.dpToPx(this.getContext(), 10.0F), RecyclerView.HORIZONTAL);
        }

        if (this.snapHelper == null) {
            this.snapHelper = new CenterSnapHelper();
        }

        this.workModeList.setLayoutManager(this.workModeLayoutManager);
        // Unlike the manager and helper, the scroll listener has no guard and is added again on
        // every onViewReady call.
        this.workModeList.addOnScrollListener(this.scrollStateListener);

    }

    public void setWorkModeListAdapter(RecyclerView.Adapter adapter) {
        this.workModeList.setAdapter(adapter);
    }

    /**
     * Needs onViewReady to have created the layout manager.
     */
    public int getWorkModeListCurrentPosition() {
        return this.workModeLayoutManager.getCurrentPosition();
    }

    /**
     * Stored here and read on every scroll state change; while it is null the snap helper is never
     * attached.
     */
    public void setWorkModeListScrollListener(WorkModeScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The layout manager exists only after onViewReady. The null branch logs the current thread's
     * name before the call below.
     */
    public void setWorkModeListScrollable(boolean scrollable) {
        if(null==this.workModeLayoutManager)
        {
            Logger.t("DX Ultra").e("333333333333 thread: %s", Thread.currentThread().getName());
        }
        this.workModeLayoutManager.setScrollEnabled(scrollable);
    }

    /**
     * A final field, built when this class's fields are initialized after the base constructor, so
     * it is ready when onViewReady adds it.
     */
    private final RecyclerView.OnScrollListener scrollStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // All three conditions must hold: a listener is set, its shouldSnap returns true for
            // this state, and onViewReady has created the helper. The attach call then repeats on
            // every later state change that passes.
            if (PreviewMainKeyPortraitComponent.this.scrollListener != null && PreviewMainKeyPortraitComponent.this.scrollListener.shouldSnap(recyclerView, newState)
                    && PreviewMainKeyPortraitComponent.this.snapHelper != null) {
                PreviewMainKeyPortraitComponent.this.snapHelper.attachToRecyclerView(recyclerView);
            }
        }
    };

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

    public void onCaptureStart() {
        this.recordButton.startAnimation(this.blinkAnimation);
    }

    public void onCaptureStop() {
        this.recordButton.clearAnimation();
    }

    /**
     * scrollToPosition jumps to the item without a smooth scroll.
     */
    public void selectWorkMode(int position) {
        // Takes the adapter position of the mode, not its mode code.
        this.workModeList.scrollToPosition(position);
    }

    public void setMenuClickListener(OnClickListener clickListener) {
        this.menuButton.setOnClickListener(clickListener);
    }

    public void setRecordClickListener(OnClickListener clickListener) {
        this.recordButton.setOnClickListener(clickListener);
    }

    public void setMediaFileClickListener(OnClickListener clickListener) {
        this.mediaFileThumb.setOnClickListener(clickListener);
    }

    public void setMediaFileViewThumb(Bitmap bitmap) {
        this.mediaFileThumb.setImageBitmap(bitmap);
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setRecordState(boolean recording) {
        // Same choice as in landscape. For example, videoMode=false shows ic_preview_photo
        // whatever recording is.
        this.recordButton.setImageResource(this.videoMode ? recording ? R.mipmap.ic_preview_record_stop : R.mipmap.ic_preview_record_start : R.mipmap.ic_preview_photo);
    }

    /**
     * Has no abstract methods; the default shouldSnap returns true, so an empty subclass lets
     * every scroll state attach the snap helper.
     */
    public static abstract class WorkModeScrollListener {
        public boolean shouldSnap(RecyclerView parent, int state) {
            return true;
        }
    }
}
