package unnamed;

import androidx.annotation.RestrictTo;

/**
 * Represents a display-appropriate way to interpret which direction to shade colors.
 *
 * <p>Depending on context, colors are a value along one of two axis:
 *
 * <ul>
 *   <li>Darker-Lighter
 *   <li>Nearer-Farther
 * </ul>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum ShadeDirection {
  /**
   * Two pairs, DARKER/LIGHTER and NEARER/FARTHER, one per axis listed above.
   */
  DARKER(),
  LIGHTER(),
  NEARER(),
  FARTHER();

}
