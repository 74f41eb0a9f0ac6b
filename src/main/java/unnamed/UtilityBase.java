package unnamed;

/**
 * Base of the static facade classes (Kotlin file facades) that extend it; it has no members.
 */
public abstract class UtilityBase {
}
