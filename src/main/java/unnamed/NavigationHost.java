package unnamed;

/**
 * A screen hosting the file pages. While the pages are in edit mode the host hides its bottom
 * navigation, and shows it again afterwards; a host without navigation ignores both.
 */
public interface NavigationHost {

    default void showNavigation() {
    }

    default void hideNavigation() {
    }
}
