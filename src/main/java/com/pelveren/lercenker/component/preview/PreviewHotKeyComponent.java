/*
 * Provides the row of quick keys over the preview: audio, snapshot, picture-in-picture, water mode
 * and player size, inside one root view. Two flags, audioOn and fullSizeMode, together pick the
 * audio icon. setFullSize restyles icons, background and outer margins for the chosen size.
 * setAudioOn swaps only the audio icon, reading the stored size, so the icon stays right whatever
 * order the two are called in. Click listeners go straight to the keys, and callers act on the
 * taps.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

public class PreviewHotKeyComponent extends BaseViewComponent {
    private ImageView audioKey;
    private ImageView snapshotKey;
    private ImageView pipKey;
    private ImageView waterModeKey;
    private ImageView playerSizeKey;
    private View hotRoot;

    /**
     * Both flags start true, but no icon is drawn from them until setAudioOn or setFullSize runs;
     * until then the layout's own images show. These initializers run after the base constructor
     * has called initViews, which is harmless only because initViews does not read them.
     */
    private boolean audioOn = true;
    private boolean fullSizeMode = true;

    public PreviewHotKeyComponent(@NonNull Context context) {
        super(context);
    }

    public PreviewHotKeyComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewHotKeyComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewHotKeyComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_preview_hot_key;
    }

    /**
     * The view fields are filled here during the base constructor, so they carry no initializers
     * of their own.
     */
    @Override
    protected void initViews(@NonNull Context context, @NonNull View view) {
        super.initViews(context, view);

        this.audioKey = view.findViewById(R.id.preview_hotkey_audio);
        this.snapshotKey = view.findViewById(R.id.preview_hotkey_snapshot);
        this.pipKey = view.findViewById(R.id.preview_hotkey_pip);
        this.waterModeKey = view.findViewById(R.id.preview_hotkey_water_mode);
        this.playerSizeKey = view.findViewById(R.id.preview_hotkey_player_full);
        this.hotRoot = view.findViewById(R.id.ll_hot_root);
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
     * The hide methods use INVISIBLE, so a hidden key keeps its slot and the other keys stay where
     * they were.
     */
    public void hideAudioKey() {
        audioKey.setVisibility(INVISIBLE);
    }

    public void hideSnapshotKey() {
        snapshotKey.setVisibility(INVISIBLE);
    }

    public void hidePipKey() {
        pipKey.setVisibility(INVISIBLE);
    }

    public void hideWaterModeKey() {
        waterModeKey.setVisibility(INVISIBLE);
    }

    public void hidePlayerSizeKey() {
        playerSizeKey.setVisibility(INVISIBLE);
    }

    /**
     * The flag is stored first, so a later setAudioOn uses the same icon set. For example,
     * fullSizeMode=false with audioOn=true gives ic_preview_audio_on_full, while fullSizeMode=true
     * with audioOn=false gives ic_preview_audio_off.
     */
    public void setFullSize(boolean fullSizeMode) {
        this.fullSizeMode = fullSizeMode;

        audioKey.setImageResource(fullSizeMode ? (audioOn ? R.mipmap.ic_preview_audio_on : R.mipmap.ic_preview_audio_off) : (audioOn ? R.mipmap.ic_preview_audio_on_full : R.mipmap.ic_preview_audio_off_full));
        snapshotKey.setImageResource(fullSizeMode ? R.mipmap.ic_preview_snapshot : R.mipmap.ic_preview_snapshot_full);
        hotRoot.setBackgroundResource(fullSizeMode ? R.color.white : R.color.black_alpha_20);
        playerSizeKey.setImageResource(fullSizeMode ? R.drawable.ic_videoview_enlarge_black_n : R.drawable.ic_videoview_narrow_n);

        // The cast needs the keys' parent to be a LinearLayout; any other parent throws
        // ClassCastException. Only the outer margins change: the audio key's left and the
        // player-size key's right. The params object the key already holds is changed in place.
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) audioKey.getLayoutParams();
        // getDimension returns pixels as a float and the cast drops the fraction. For example, 16
        // dp at density 1.5 gives 24.0, then 24.
        param1.leftMargin = (int) getResources().getDimension(fullSizeMode ? R.dimen.dp_24 : R.dimen.dp_16);
        LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams) playerSizeKey.getLayoutParams();
        param5.rightMargin = (int) getResources().getDimension(fullSizeMode ? R.dimen.dp_24 : R.dimen.dp_16);
    }

    public void showAudioKey() {
        audioKey.setVisibility(VISIBLE);
    }

    public void showSnapshotKey() {
        snapshotKey.setVisibility(VISIBLE);
    }

    public void showPipKey() {
        pipKey.setVisibility(VISIBLE);
    }

    public void showWaterModeKey() {
        waterModeKey.setVisibility(VISIBLE);
    }

    public void showPlayerSizeKey() {
        playerSizeKey.setVisibility(VISIBLE);
    }

    /**
     * Each listener setter replaces any earlier listener on that key.
     */
    public void setPIPKeyClickListener(OnClickListener clickListener) {
        this.pipKey.setOnClickListener(clickListener);
    }

    public void setWaterModeKeyClickListener(OnClickListener clickListener) {
        this.waterModeKey.setOnClickListener(clickListener);
    }

    public void setSnapshotKeyClickListener(OnClickListener clickListener) {
        this.snapshotKey.setOnClickListener(clickListener);
    }

    public void setMicKeyClickListener(OnClickListener clickListener) {
        this.audioKey.setOnClickListener(clickListener);
    }

    /**
     * 设置静音图标
     * @param audioOn true 开启声音 否则关闭
     */
    public void setAudioOn(boolean audioOn) {
        // audioOn is stored so that a later setFullSize keeps the same on/off icon.
        this.audioOn = audioOn;
        audioKey.setImageResource(fullSizeMode ? (audioOn ? R.mipmap.ic_preview_audio_on : R.mipmap.ic_preview_audio_off) : (audioOn ? R.mipmap.ic_preview_audio_on_full : R.mipmap.ic_preview_audio_off_full));
    }

    public void setPlayerSizeCtrlKeyClickListener(OnClickListener clickListener) { this.playerSizeKey.setOnClickListener(clickListener);}
}
