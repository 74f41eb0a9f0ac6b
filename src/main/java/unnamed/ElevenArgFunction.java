package unnamed;

import kotlin.Function;

/**
 * Represents a function
 *
 * @param <R> the result of the function
 *
 */
public interface ElevenArgFunction<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> extends Function<R> {


    /**
     * Computes and returns the result R of this procedure for the given arguments.
     *
     * @return The result of this procedure using the given arguments
     */
    R invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5,T6 arg6, T7 arg7, T8 arg8, T9 arg9,T10 arg10, T11 arg11);

}
