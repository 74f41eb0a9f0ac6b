/*
 * Final subclass of BaseScope whose private constructor prevents creating instances.
 */
package unnamed;

public final class ScopeUtils extends BaseScope {

  private ScopeUtils() {}
}
