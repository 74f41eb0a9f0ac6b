/*
 * BaseHolder subclass whose private constructor blocks instantiation outside the class.
 */
package unnamed;

public final class UtilityHolder extends BaseHolder {
    private UtilityHolder() {
    }
}
