/*
 * Represents a result as one raw object: the success value itself, or a Failure holding a
 * Throwable. Static helpers such as isFailure, exceptionOrNull and toStringImpl work on that raw
 * object and tell the cases apart only by whether it is a Failure instance. A Result instance
 * merely wraps the raw object, and its equals, hashCode and toString delegate to the *Impl
 * statics. The Companion's success and failure return raw objects through box, which returns its
 * argument unchanged, not Result instances.
 */
package unnamed;

import kotlin.PublishedApi;
import kotlin.ResultKt;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.jvm.JvmInline;
import kotlin.jvm.JvmName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

/**
 * Holds either a success value or a {@link Failure} wrapping an exception.
 */
@SinceKotlin(version = "1.3")
@JvmInline
public final class Result<T> implements Serializable {
    /**
     * Built through the public constructor with a null marker.
     */
    @NotNull
    public static final Companion COMPANION = new Companion(null);

    /**
     * Either the success value, which may be null, or a Failure.
     */
    @Nullable
    private final Object value;

    @PublishedApi
    private Result(Object obj) {
        this.value = obj;
    }

    /**
     * Wraps the argument unchecked, so passing a Failure produces a result that isFailure reports
     * as failed.
     */
    public static final Result success(Object result) {
        return new Result(result);
    }

    @PublishedApi
    @NotNull
    public static <T> Object box(@Nullable Object obj) {
        return obj;
    }

    /**
     * Compares the raw value against another Result's unboxed value; any non-Result argument is
     * unequal, even one equal to the raw value.
     */
    public static boolean equalsImpl(Object obj, Object other) {
        if (!(other instanceof Result) || !Intrinsics.areEqual(obj, ((Result) other).unbox())) {
            return false;
        }
        return true;
    }

    /**
     * Compares two raw values with Intrinsics.areEqual, without unwrapping.
     */
    public static final boolean areEqualImpl(Object $this$areEqualImpl, Object second) {
        return Intrinsics.areEqual($this$areEqualImpl, second);
    }

    @Nullable
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    @InlineOnly
    private static final Object valueOrNull(Object $this$valueOrNull) {
        if (isFailure($this$valueOrNull)) {
            return null;
        }
        return $this$valueOrNull;
    }

    @PublishedApi
    public static void init() {
    }

    /**
     * Null maps to 0, matching equalsImpl, where two nulls are equal.
     */
    public static int hashCodeImpl(Object obj) {
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public static final boolean isFailure(Object $this$isFailure) {
        return $this$isFailure instanceof Failure;
    }

    public static final boolean isSuccess(Object $this$isSuccess) {
        return !($this$isSuccess instanceof Failure);
    }

    @NotNull
    public static String toStringImpl(Object $this$toStringImpl) {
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
    @NotNull
    public String toString() {
        return toStringImpl(this.value);
    }

    /**
     * Two Failures are equal when their exceptions are equal; the hash code comes from the
     * exception too.
     */
    public static final class Failure implements Serializable {
        @FieldOnlyMarker
        @NotNull
        public final Throwable exception;

        public Failure(@NotNull Throwable exception) {
            // A null exception throws here, so the field is never null.
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return (other instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "Failure(" + this.exception + ")";
        }
    }

    public static final class Companion {
        /**
         * The marker is ignored; the call only reaches the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @InlineOnly
        @JvmName(name = "success")
        private final <T> Object success(T t) {
            return Result.box(t);
        }

        @InlineOnly
        @JvmName(name = "failure")
        private final <T> Object failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            return Result.box(ResultKt.createFailure(exception));
        }
    }
}
