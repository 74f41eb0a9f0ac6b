package unnamed;

import java.io.Serializable;

/**
 * Holds either a success value or a {@link Failure} wrapping an exception.
 */
@SinceVersion(version = "1.3")
@ValueClass
public final class Result<T> implements Serializable {
    @NeverNull
    public static final Companion COMPANION = new Companion(null);

    /**
     * Holds either the success value, which may be null, or a Failure.
     */
    @MaybeNull
    private final Object value;

    @InternalApi
    private Result(Object obj) {
        this.value = obj;
    }

    /**
     * Wraps the argument as is, so passing a Failure yields a failed result.
     */
    public static final Result success(Object result) {
        return new Result(result);
    }

    @InternalApi
    @NeverNull
    public static <T> Object box(@MaybeNull Object obj) {
        return obj;
    }

    public static boolean equalsImpl(Object obj, Object other) {
        // Compares the stored value with the other result's stored value. Anything that isn't a
        // Result is unequal.
        if (!(other instanceof Result) || !RuntimeChecks.areEqual(obj, ((Result) other).unbox())) {
            return false;
        }
        return true;
    }

    /**
     * Compares two raw values with RuntimeChecks.areEqual, without unwrapping.
     */
    public static final boolean areEqualImpl(Object $this$areEqualImpl, Object second) {
        return RuntimeChecks.areEqual($this$areEqualImpl, second);
    }

    @MaybeNull
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    @InlinedOnly
    private static final Object valueOrNull(Object $this$valueOrNull) {
        if (isFailure($this$valueOrNull)) {
            return null;
        }
        return $this$valueOrNull;
    }

    @InternalApi
    public static void init() {
    }

    public static int hashCodeImpl(Object obj) {
        // A null success value hashes to 0.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public static final boolean isFailure(Object $this$isFailure) {
        return $this$isFailure instanceof Failure;
    }

    public static final boolean isSuccess(Object $this$isSuccess) {
        // Anything that isn't a Failure counts as success, null included.
        return !($this$isSuccess instanceof Failure);
    }

    @NeverNull
    public static String toStringImpl(Object $this$toStringImpl) {
        // A Failure prints as Failure(exception); anything else prints as Success(value).
        if ($this$toStringImpl instanceof Failure) {
            return $this$toStringImpl.toString();
        }
        return "Success(" + $this$toStringImpl + ")";
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.value, obj);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    public final Object unbox() {
        return this.value;
    }

    @Override
    @NeverNull
    public String toString() {
        return toStringImpl(this.value);
    }

    public static final class Failure implements Serializable {
        @FieldOnlyMarker
        @NeverNull
        public final Throwable exception;

        /**
         * Rejects a null exception before storing it.
         */
        public Failure(@NeverNull Throwable exception) {
            RuntimeChecks.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(@MaybeNull Object other) {
            return (other instanceof Failure) && RuntimeChecks.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        @NeverNull
        public String toString() {
            return "Failure(" + this.exception + ")";
        }
    }

    public static final class Companion {
        /**
         * Public entry that takes the marker and delegates to the private constructor.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @InlinedOnly
        @MethodName(name = "success")
        private final <T> Object success(T t) {
            return Result.box(t);
        }

        @InlinedOnly
        @MethodName(name = "failure")
        private final <T> Object failure(Throwable exception) {
            RuntimeChecks.checkNotNullParameter(exception, "exception");
            return Result.box(Failures.create(exception));
        }
    }
}
