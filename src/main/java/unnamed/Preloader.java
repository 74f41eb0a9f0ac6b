/*
 * Offers an init entry point whose body does nothing.
 */
package unnamed;

public final class Preloader {

    public static void init() {
    }
}
