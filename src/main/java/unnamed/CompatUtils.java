/*
 * Final subclass of BaseCompat whose private constructor prevents creating instances.
 */
package unnamed;

public final class CompatUtils extends BaseCompat {

  private CompatUtils() {}
}
