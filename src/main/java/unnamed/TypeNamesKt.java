package unnamed;

/**
 * The receiver must be non-null; the returned name may be null.
 */
public final class TypeNamesKt {
    @MaybeNull
    public static final String nameOf(@NeverNull ExtensionProperty<?> namedValue) {
        NullChecks.checkNotNullParameter(namedValue, "<this>");
        return namedValue.name();
    }
}
