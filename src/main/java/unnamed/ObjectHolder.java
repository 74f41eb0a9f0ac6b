/*
 * BaseHolder subtype whose only constructor is private, so code outside the class cannot create
 * instances.
 */
package unnamed;

public final class ObjectHolder extends BaseHolder {
    private ObjectHolder() {
    }
}
