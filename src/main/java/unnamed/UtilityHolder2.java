/*
 * Holds a private constructor only, so the class cannot be instantiated.
 */
package unnamed;

public final class UtilityHolder2 extends UtilityBase {

    private UtilityHolder2() {
    }

}
