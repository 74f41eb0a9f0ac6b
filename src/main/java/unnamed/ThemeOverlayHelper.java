/*
 * Wraps a view's context in a ContextThemeWrapper built from the materialThemeOverlay attribute,
 * then applies extra overlays and the view's own theme attribute on top. The attributes are read
 * from the given AttributeSet and default style. No wrapper is made when no overlay is set or the
 * context already uses that overlay. Styles are applied with force, so later ones override earlier
 * ones.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.R;
import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper {

  /**
   * The platform theme attribute sits at index 0 and the AppCompat one at index 1, matching the
   * indexes that readThemeAttr reads.
   */
  private static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
  private static final int[] MATERIAL_THEME_OVERLAY_ATTRS = {com.google.android.material.R.attr.materialThemeOverlay};

  private ThemeOverlayHelper() {}

  @StyleRes
  private static int readThemeAttr(@NonNull Context context, AttributeSet attrs) {
    TypedArray themeEnabled = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    int androidTheme = themeEnabled.getResourceId(0, 0);
    int appTheme = themeEnabled.getResourceId(1, 0);
    themeEnabled.recycle();
    // The platform attribute takes priority, the AppCompat one is used only when the platform one
    // is missing, and 0 means neither is set.
    return androidTheme != 0 ? androidTheme : appTheme;
  }

  @NonNull
  private static int[] obtainResourceIds(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @NonNull int[] attrIds,
      @AttrRes int defStyleAttrId,
      @StyleRes int defStyleAttrRes) {
    int[] resourceIds = new int[attrIds.length];
    // An empty attribute list skips obtainStyledAttributes and returns an empty array; unset
    // attributes come back as 0.
    if (attrIds.length > 0) {
      int index = 0;
      TypedArray ta = context.obtainStyledAttributes(attrs, attrIds, defStyleAttrId, defStyleAttrRes);
      while (index < attrIds.length) {
        resourceIds[index] = ta.getResourceId(index, 0 /* defValue */);
        index++;
      }
      ta.recycle();
    }
    return resourceIds;
  }

  @StyleRes
  private static int resolveMaterialOverlay(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttrId,
      @StyleRes int defStyleAttrRes) {
    return obtainResourceIds(
        context, attrs, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttrId, defStyleAttrRes)[0];
  }

  @NonNull
  public static Context wrap(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttrId,
      @StyleRes int defStyleAttrRes) {
    // No extra overlays are passed, so only materialThemeOverlay and the view's theme attribute
    // apply.
    return wrapWithOverlays(
        context, attrs, defStyleAttrId, defStyleAttrRes, /* themeResOverlayIds= */ new int[0]);
  }

  @NonNull
  public static Context wrapWithOverlays(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttrId,
      @StyleRes int defStyleAttrRes,
      @NonNull int[] themeResOverlayIds) {
    int themeId = resolveMaterialOverlay(context, attrs, defStyleAttrId, defStyleAttrRes);

    // A context that already uses this overlay theme is not wrapped again.
    boolean alreadyWrapped =
        context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId() == themeId;

    if (themeId == 0 || alreadyWrapped) {
      // If there is no provided theme, no need to wrap.
      return context;
    }

    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeId);

    // Extra overlays resolve through the same attrs and default style; any that resolve to 0 are
    // skipped.
    for (int themeResOverlayId :
        obtainResourceIds(context, attrs, themeResOverlayIds, defStyleAttrId, defStyleAttrRes)) {
      if (themeResOverlayId != 0) {
        contextThemeWrapper.getTheme().applyStyle(themeResOverlayId, true);
      }
    }

    // Read from the original context and applied last with force, so the view's theme attribute
    // overrides the overlays.
    int theme = readThemeAttr(context, attrs);
    if (theme != 0) {
      contextThemeWrapper.getTheme().applyStyle(theme, true);
    }

    return contextThemeWrapper;
  }
}
