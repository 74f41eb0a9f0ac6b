/*
 * Harmonizes colors toward an overlay color on API 30 and above. buildColorMap collects color
 * resource ids and theme attribute ids from the options, resolves each to a color and maps it to a
 * version harmonized with the overlay. apply writes that map through ColorAttrChecker.applyColors
 * into the given context. wrapContext writes it into a new ContextThemeWrapper and returns the
 * wrapper. Below API 30, both methods skip all the work.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.android.material.R;

import java.util.HashMap;
import java.util.Map;

public class HarmonizedColors {

  /**
   * Passed to resolveOverlay together with the overlay option.
   */
  private static final String TAG = "ip";

  private HarmonizedColors() {}

  @RequiresApi(30)
  private static void putHarmonizedColors(
      @NonNull Map<Integer, Integer> colorMap,
      @NonNull TypedArray attrs,
      @Nullable TypedArray overlayStyledAttrs,
      @ColorInt int overlayColor) {

    // Without a separate overlay array, the ids are read from the same attributes whose colors are
    // harmonized.
    if (overlayStyledAttrs == null) {
      overlayStyledAttrs = attrs;
    }

    for (int i = 0; i < attrs.getIndexCount(); i++) {
      // The map key is the resource id found at the same position in the overlay array, not the
      // attribute id itself.
      int attr = overlayStyledAttrs.getResourceId(i, 0);
      // Positions are skipped when the overlay yields no resource id, the attribute has no value,
      // or its type is not a color.
      if (attr == 0 || !attrs.hasValue(i) || !ColorAttrChecker.isColorType(attrs.getType(i))) {
        continue;
      }

      int originalColor = attrs.getColor(i, 0);
      int harmonizedColor = HarmonizedColorUtils.harmonize(originalColor, overlayColor);

      // A resource id that is already present, for example from the color resource loop, is
      // overwritten here.
      colorMap.put(attr, harmonizedColor);
    }
  }

  @NonNull
  public static void apply(
      @NonNull Context context, @NonNull HarmonizedColorsOptions harmonizedColorsOptions) {
    if (!isSupported()) {
      return;
    }

    Map<Integer, Integer> colorMap = buildColorMap(context, harmonizedColorsOptions);

    // A default of 0 means the options carry no overlay, so none is applied at the end.
    int themeOverlayResourceId = harmonizedColorsOptions.getThemeOverlayId(0);
    // The theme overlay is applied only after the colors have been applied successfully.
    boolean appliedColors = ColorAttrChecker.applyColors(context, colorMap);
    if (!appliedColors) {
      return;
    }

    if (themeOverlayResourceId != 0) {
      ThemeUtils.applyThemeOverlay(context, themeOverlayResourceId);
    }
  }

  @RequiresApi(30)
  private static Map<Integer, Integer> buildColorMap(
      Context context, HarmonizedColorsOptions harmonizedColorsOptions) {
    Map<Integer, Integer> colorMap = new HashMap<>();

    @ColorInt
    int overlayColor = HarmonizedColorUtils.resolveOverlay(context, harmonizedColorsOptions.getOverlay(), TAG);

    // Each color resource becomes its own key, mapped to the harmonized value of the color it
    // resolves to in this context.
    for (int colorResourceId : harmonizedColorsOptions.getColorResourceIds()) {
      @ColorInt
      int color = ContextCompat.getColor(context, colorResourceId);
      @ColorInt int harmonizedColor = HarmonizedColorUtils.harmonize(color, overlayColor);
      colorMap.put(colorResourceId, harmonizedColor);
    }

    HarmonizedAttrs harmonizedAttrs = harmonizedColorsOptions.getAttrs();
    if (harmonizedAttrs != null) {
      int[] attributeIds = harmonizedAttrs.getAttributeIds();
      // An empty attribute list skips reading TypedArrays altogether.
      if (attributeIds.length > 0) {
        int attrsOverlayId = harmonizedAttrs.getThemeOverlayId();
        TypedArray applyAttrs = context.obtainStyledAttributes(attributeIds);

        TypedArray applyOverlayStyledAttrs = null;
        // Resolves the same attributes under the attribute overlay theme, which supplies the
        // resource ids used as keys.
        if (attrsOverlayId != 0) {
          applyOverlayStyledAttrs =
              (new ContextThemeWrapper(context, attrsOverlayId)).obtainStyledAttributes(attributeIds);
        }

        putHarmonizedColors(colorMap, applyAttrs, applyOverlayStyledAttrs, overlayColor);

        // Both TypedArrays are recycled once the map is filled, and neither is used after this
        // point.
        applyAttrs.recycle();
        if (applyOverlayStyledAttrs != null) {
          applyOverlayStyledAttrs.recycle();
        }
      }
    }
    return colorMap;
  }

  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
  public static boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  @NonNull
  public static Context wrapContext(
      @NonNull Context originalContext, @NonNull HarmonizedColorsOptions harmonizedColorsOptions) {
    if (!isSupported()) {
      return originalContext;
    }

    Map<Integer, Integer> colorMap = buildColorMap(originalContext, harmonizedColorsOptions);

    // Defaults to an empty Material3 overlay, so a wrapper can always be built.
    int themeOverlayResourceId = harmonizedColorsOptions.getThemeOverlayId(R.style.ThemeOverlay_Material3_HarmonizedColors_Empty);
    ContextThemeWrapper contextWrapper = new ContextThemeWrapper(originalContext, themeOverlayResourceId);
    // Gives the wrapper its own Resources instead of sharing the original's. This call must come
    // before the wrapper's resources are first read, because the platform rejects it after that.
    contextWrapper.applyOverrideConfiguration(new Configuration());
    boolean appliedColors = ColorAttrChecker.applyColors(contextWrapper, colorMap);
    // If the colors could not be applied, the caller gets the untouched original context rather
    // than the wrapper.
    if (!appliedColors) {
      return originalContext;
    }

    return contextWrapper;
  }
}
