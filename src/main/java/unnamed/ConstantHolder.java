/*
 * Uninstantiable subclass of UtilityBase2; the private constructor blocks instances.
 */
package unnamed;

public final class ConstantHolder extends UtilityBase2 {
    private ConstantHolder() {}
}
