/*
 * A container for the preview map with a permission tip over it, from view_preview_map_container.
 * Callers add their map view to the inner FrameLayout returned by getMapContainer. They set, show
 * and hide the tip text, which may contain tappable links.
 */
package com.pelveren.lercenker.component.preview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.component.BaseViewComponent;

public class PreviewMapComponent extends BaseViewComponent {
    private TextView permissionTip;
    private FrameLayout mapContainer;

    public PreviewMapComponent(@NonNull Context context) {
        super(context);
    }

    public PreviewMapComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewMapComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewMapComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_preview_map_container;
    }

    /**
     * Both fields are filled here during the base constructor and so have no initializers.
     */
    @Override
    protected void initViews(@NonNull Context context, @NonNull View view) {
        super.initViews(context, view);

        this.permissionTip = view.findViewById(R.id.preview_map_permission_tip);
        this.mapContainer = view.findViewById(R.id.preview_map_container);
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
     * INVISIBLE keeps the tip's space in the layout while it is hidden.
     */
    public void hidePermissionTip() {
        this.permissionTip.setVisibility(INVISIBLE);
    }

    public void showPermissionTip() {
        this.permissionTip.setVisibility(VISIBLE);
    }

    /**
     * LinkMovementMethod makes ClickableSpan parts of the text respond to taps. Plain String text
     * shows no links, and the movement method is set again on each call.
     */
    public void setPermissionTipText(CharSequence text) {
        this.permissionTip.setText(text);
        this.permissionTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returned as a ViewGroup. This component never adds or removes the map container's children
     * itself.
     */
    public ViewGroup getMapContainer() {
        return this.mapContainer;
    }
}
