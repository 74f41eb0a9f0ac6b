/*
 * Holds nothing, and the private constructor prevents instantiation from outside the class.
 */
package unnamed;

public final class NoInstance {
    private NoInstance() {
    }
}
