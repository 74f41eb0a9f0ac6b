/*
 * Shows the device status over the preview: a battery icon, a storage icon and a resolution label
 * from view_preview_device_state. The base constructor inflates the layout and calls initViews,
 * which finds the three views; every other method writes straight to one of them. All the
 * showBattery methods swap the drawable of the same ImageView, so only the last call is visible.
 * Storage has two states, shown or INVISIBLE.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

public class PreviewDeviceStateComponent extends BaseViewComponent {
    private ImageView batteryIcon;
    private ImageView storageIcon;
    private TextView resolutionLabel;

    public PreviewDeviceStateComponent(@NonNull Context context) {
        super(context);
    }

    public PreviewDeviceStateComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewDeviceStateComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewDeviceStateComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_preview_device_state;
    }

    /**
     * initViews runs inside the base constructor, before this class's field initializers. That is
     * why the three view fields have no initializer: one would run afterwards and reset them to
     * null.
     */
    @Override
    protected void initViews(@NonNull Context context, @NonNull View view) {
        // The base call only runs the empty onViewInflated hook. The lookups below still need the
        // inflated view passed in here.
        super.initViews(context, view);

        this.resolutionLabel = view.findViewById(R.id.preview_device_state_resolution);
        this.batteryIcon = view.findViewById(R.id.preview_device_state_battery);
        this.storageIcon = view.findViewById(R.id.preview_device_state_tf_card);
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
     * INVISIBLE rather than GONE keeps the icon's space, so the label and battery icon next to it
     * do not shift when storage goes away.
     */
    public void showStorageNone() {
        storageIcon.setVisibility(INVISIBLE);
    }

    public void showStorageOk() {
        storageIcon.setVisibility(VISIBLE);
    }

    /**
     * Replaces only the drawable and leaves the icon's visibility as it was.
     */
    private void setBatteryImgRes(int res) {
        batteryIcon.setImageResource(res);
    }

    private void setStorageImgRes(int res) {
        storageIcon.setImageResource(res);
    }

    /**
     * PreviewActivity calls these for LinkCode.BatteryState: EXHAUSTED shows the exhausted icon
     * (showBatteryEmpty), EMPTY the empty one (showBatteryLow), LOW the low one (showBatteryHalf)
     * and MED the medium one (showBatteryMid).
     */
    public void showBatteryLow() {
        setBatteryImgRes(R.drawable.ic_preview_battery_empty);
    }

    public void showBatteryEmpty() {
        setBatteryImgRes(R.drawable.ic_preview_battery_exhausted);
    }

    public void showBatteryFull() {
        setBatteryImgRes(R.drawable.ic_preview_battery_full);
    }

    public void showBatteryHigh() {
        setBatteryImgRes(R.drawable.ic_preview_battery_high);
    }

    /**
     * Charging is one more drawable on the same battery view. A later level call such as
     * showBatteryFull replaces it, and the reverse also holds.
     */
    public void showBatteryCharging() {
        setBatteryImgRes(R.drawable.ic_preview_battery_charge);
    }

    public void showBatteryHalf() {
        setBatteryImgRes(R.drawable.ic_preview_battery_low);
    }

    public void showBatteryMid() {
        setBatteryImgRes(R.drawable.ic_preview_battery_med);
    }

    /**
     * The text is shown exactly as passed; nothing here formats the resolution.
     */
    public void setResolutionText(@NonNull String text) {
        resolutionLabel.setText(text);
    }
}
