/*
 * Holder with a private empty constructor, so no other class can create an instance.
 */
package unnamed;

/**
 * 该类表示为只有静态代码的类，无需实例化。
 */
public final class NoInstances {
    private NoInstances() {
    }
}
