/*
 * Keeps a fixed table that maps each personalized color resource to a token taken from one shared
 * ColorSchemeSource. The table is built once in the static block. resolveColors then turns it into
 * a map of resource id to resolved color for a given ColorContext, so the tokens are resolved anew
 * on each call instead of once at class load.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 将个性化颜色资源 ID 映射到其对应的 {@link ColorToken}。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PersonalizedColorMapper {

    /**
     * One source instance supplies every token in the table, so all entries come from the same
     * scheme object.
     */
    private static final ColorSchemeSource COLOR_SCHEME_SOURCE = new ColorSchemeSource();
    /**
     * The table is wrapped as unmodifiable after it is filled, so it cannot change after class
     * initialization.
     */
    private static final Map<Integer, ColorToken> COLOR_TOKENS;

    static {
        // The table is built in a plain HashMap and published only once it is full. If two
        // resource ids were equal, the later put would replace the earlier token.
        Map<Integer, ColorToken> tokens = new HashMap<>();
        // The primary, secondary and tertiary groups each pair a base role with its on-color and
        // container variants. Primary also has an inverse.
        tokens.put(
                R.color.material_personalized_color_primary, COLOR_SCHEME_SOURCE.primary());
        tokens.put(
                R.color.material_personalized_color_on_primary,
                COLOR_SCHEME_SOURCE.onPrimary());
        tokens.put(
                R.color.material_personalized_color_primary_inverse,
                COLOR_SCHEME_SOURCE.primaryInverse());
        tokens.put(
                R.color.material_personalized_color_primary_container,
                COLOR_SCHEME_SOURCE.primaryContainer());
        tokens.put(
                R.color.material_personalized_color_on_primary_container,
                COLOR_SCHEME_SOURCE.onPrimaryContainer());
        tokens.put(
                R.color.material_personalized_color_secondary,
                COLOR_SCHEME_SOURCE.secondary());
        tokens.put(
                R.color.material_personalized_color_on_secondary,
                COLOR_SCHEME_SOURCE.onSecondary());
        tokens.put(
                R.color.material_personalized_color_secondary_container,
                COLOR_SCHEME_SOURCE.secondaryContainer());
        tokens.put(
                R.color.material_personalized_color_on_secondary_container,
                COLOR_SCHEME_SOURCE.onSecondaryContainer());
        tokens.put(
                R.color.material_personalized_color_tertiary,
                COLOR_SCHEME_SOURCE.tertiary());
        tokens.put(
                R.color.material_personalized_color_on_tertiary,
                COLOR_SCHEME_SOURCE.onTertiary());
        tokens.put(
                R.color.material_personalized_color_tertiary_container,
                COLOR_SCHEME_SOURCE.tertiaryContainer());
        tokens.put(
                R.color.material_personalized_color_on_tertiary_container,
                COLOR_SCHEME_SOURCE.onTertiaryContainer());
        // Background and its on-color come next, then the surface roles.
        tokens.put(
                R.color.material_personalized_color_background, COLOR_SCHEME_SOURCE.background());
        tokens.put(
                R.color.material_personalized_color_on_background,
                COLOR_SCHEME_SOURCE.onBackground());
        // Surface pairs with onSurface. The variant and inverse forms follow, each with its own
        // on-color.
        tokens.put(R.color.material_personalized_color_surface, COLOR_SCHEME_SOURCE.surface());
        tokens.put(R.color.material_personalized_color_on_surface, COLOR_SCHEME_SOURCE.onSurface());
        tokens.put(
                R.color.material_personalized_color_surface_variant,
                COLOR_SCHEME_SOURCE.surfaceVariant());
        tokens.put(
                R.color.material_personalized_color_on_surface_variant,
                COLOR_SCHEME_SOURCE.onSurfaceVariant());
        tokens.put(
                R.color.material_personalized_color_surface_inverse,
                COLOR_SCHEME_SOURCE.surfaceInverse());
        tokens.put(
                R.color.material_personalized_color_on_surface_inverse,
                COLOR_SCHEME_SOURCE.onSurfaceInverse());
        tokens.put(
                R.color.material_personalized_color_surface_bright,
                COLOR_SCHEME_SOURCE.surfaceBright());
        // The dim and bright surfaces are followed by five container levels, from lowest to
        // highest.
        tokens.put(R.color.material_personalized_color_surface_dim, COLOR_SCHEME_SOURCE.surfaceDim());
        tokens.put(
                R.color.material_personalized_color_surface_container,
                COLOR_SCHEME_SOURCE.surfaceContainer());
        tokens.put(
                R.color.material_personalized_color_surface_container_low,
                COLOR_SCHEME_SOURCE.surfaceContainerLow());
        tokens.put(
                R.color.material_personalized_color_surface_container_high,
                COLOR_SCHEME_SOURCE.surfaceContainerHigh());
        tokens.put(
                R.color.material_personalized_color_surface_container_lowest,
                COLOR_SCHEME_SOURCE.surfaceContainerLowest());
        tokens.put(
                R.color.material_personalized_color_surface_container_highest,
                COLOR_SCHEME_SOURCE.surfaceContainerHighest());
        // The outline roles have no on-color counterpart.
        tokens.put(R.color.material_personalized_color_outline, COLOR_SCHEME_SOURCE.outline());
        tokens.put(
                R.color.material_personalized_color_outline_variant,
                COLOR_SCHEME_SOURCE.outlineVariant());
        // Error follows the same pattern as the accent groups: base, on-color, container and
        // on-container.
        tokens.put(R.color.material_personalized_color_error, COLOR_SCHEME_SOURCE.error());
        tokens.put(R.color.material_personalized_color_on_error, COLOR_SCHEME_SOURCE.onError());
        tokens.put(R.color.material_personalized_color_error_container, COLOR_SCHEME_SOURCE.errorContainer());
        tokens.put(
                R.color.material_personalized_color_on_error_container,
                 COLOR_SCHEME_SOURCE.onErrorContainer());

        // These entries cover control and inverse-text roles and are looked up exactly like the
        // scheme roles.
        tokens.put(
                R.color.material_personalized_color_control_activated,
                COLOR_SCHEME_SOURCE.controlActivated());
        tokens.put(
                R.color.material_personalized_color_control_normal,
                COLOR_SCHEME_SOURCE.controlNormal());
        tokens.put(
                R.color.material_personalized_color_control_highlight,
                COLOR_SCHEME_SOURCE.controlHighlight());
        // Each inverse text state has its own resource key, so disabled and hint colors can
        // resolve to different values than the base inverse text.
        tokens.put(
                R.color.material_personalized_color_text_primary_inverse,
                COLOR_SCHEME_SOURCE.textPrimaryInverse());
        tokens.put(
                R.color.material_personalized_color_text_secondary_and_tertiary_inverse,
                COLOR_SCHEME_SOURCE.textSecondaryAndTertiaryInverse());
        tokens.put(
                R.color.material_personalized_color_text_secondary_and_tertiary_inverse_disabled,
                COLOR_SCHEME_SOURCE.textSecondaryAndTertiaryInverseDisabled());
        tokens.put(
                R.color.material_personalized_color_text_primary_inverse_disable_only,
                COLOR_SCHEME_SOURCE.textPrimaryInverseDisableOnly());
        tokens.put(
                R.color.material_personalized_color_text_hint_foreground_inverse,
                COLOR_SCHEME_SOURCE.textHintForegroundInverse());

        // The static block makes 42 put calls, so the table has at most that many entries.
        COLOR_TOKENS = Collections.unmodifiableMap(tokens);
    }

    /**
     * The private constructor allows only the static members to be used.
     */
    private PersonalizedColorMapper() {
    }

    /**
     * Every entry in the table is resolved against the given context. The result holds one color
     * integer per resource key, in no particular order.
     */
    @NonNull
    public static Map<Integer, Integer> resolveColors(@NonNull ColorContext colorContext) {
        // A fresh map is built on each call, so results for different contexts never share state.
        Map<Integer, Integer> colorsMap = new HashMap<>();

        for (Map.Entry<Integer, ColorToken> tokenEntry : COLOR_TOKENS.entrySet()) {
            Integer colorRes = tokenEntry.getKey();
            ColorToken colorToken = tokenEntry.getValue();
            // The token decides the color from the context. The same token can therefore give
            // different values for different contexts.
            colorsMap.put(colorRes, colorToken.resolve(colorContext));
        }

        // Callers receive a read-only view, so they cannot add or replace resolved colors.
        return Collections.unmodifiableMap(colorsMap);
    }
}
