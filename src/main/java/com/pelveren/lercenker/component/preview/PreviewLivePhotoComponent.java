/*
 * Wraps one ImageView used as the live-photo key. setLiveStatue picks the enabled or disabled
 * drawable and setLiveClickListener forwards taps. The component keeps no on/off state, so the
 * caller must track it and pass it back in. Only three constructors exist, so the four-argument
 * form is not available here.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

public class PreviewLivePhotoComponent extends BaseViewComponent {

    public PreviewLivePhotoComponent(@NonNull Context context) {
        super(context);
    }

    public PreviewLivePhotoComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewLivePhotoComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_live_photo_component;
    }

    /**
     * liveImage has no initializer because initViews assigns it during the base constructor; an
     * initializer would run afterwards and clear it.
     */
    private ImageView liveImage;

    @Override
    protected void initViews(@NonNull Context context, @NonNull View view) {
        super.initViews(context, view);
        liveImage = view.findViewById(R.id.iv_live_image);
    }

    /**
     * 设置点击事件
     *
     * @param clickListener  点击监听
     */
    public void setLiveClickListener(OnClickListener clickListener) {
        liveImage.setOnClickListener(clickListener);
    }

    /**
     * 设置Live
     *
     * @param isOpen  是否打开Live
     */
    public void setLiveStatue(boolean isOpen){
        // The flag is not stored, so each call must pass the state to show.
        liveImage.setImageResource(isOpen? R.drawable.live_enable: R.drawable.live_disable);
    }

}
