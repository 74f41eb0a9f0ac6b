/*
 * Makes ConverterBridge instances as dynamic proxies. Each call on the bridge that is not an
 * Object method passes its first argument, the stream, through an AutoDispose converter for the
 * scope. The converted stream is returned as is when it already has the declared return type;
 * otherwise forward wraps it in a second proxy of that type. The second proxy finds a method by
 * name, argument count and argument types and invokes it reflectively on the converted stream.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.ScopeProvider;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.parallel.ParallelFlowable;

/**
 * Builds the ConverterBridge a presenter uses to end its streams with its scope (a lifecycle
 * event): AutoDispose does the work. The bridge returns AutoDispose's subscribe proxy for the
 * stream, or, where the bridge names its own wrapper type, a wrapper that passes its calls
 * (subscribe, test...) on to that proxy.
 */
public final class RxBridge {

    private RxBridge() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ConverterBridge<T> toConverter(ScopeProvider scope) {
        // One converter per toConverter call, shared by every call on the returned bridge.
        final AutoDisposeConverter<T> converter = AutoDispose.autoDisposable(scope);
        InvocationHandler handler = (proxy, method, args) -> {
            // equals, hashCode and toString on the proxy also reach the handler; they are answered
            // here, before args is read, since it can be null for them.
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, method, args);
            }
            Object upstream = args[0];
            Object target;
            // The first matching stream type decides which apply overload runs; anything that
            // matches none is cast to Completable.
            if (upstream instanceof Flowable) {
                target = converter.apply((Flowable<T>) upstream);
            } else if (upstream instanceof ParallelFlowable) {
                target = converter.apply((ParallelFlowable<T>) upstream);
            } else if (upstream instanceof Observable) {
                target = converter.apply((Observable<T>) upstream);
            } else if (upstream instanceof Maybe) {
                target = converter.apply((Maybe<T>) upstream);
            } else if (upstream instanceof Single) {
                target = converter.apply((Single<T>) upstream);
            } else {
                target = converter.apply((Completable) upstream);
            }
            return method.getReturnType().isInstance(target) ? target : forward(method.getReturnType(), target);
        };
        return (ConverterBridge<T>) Proxy.newProxyInstance(ConverterBridge.class.getClassLoader(),
                new Class<?>[]{ConverterBridge.class}, handler);
    }

    /**
     * A wrapper of the given interface whose calls go to the public method of the same name and
     * arity on one of target's interfaces.
     */
    private static Object forward(Class<?> wrapperType, Object target) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, method, args);
            }
            // A call with no arguments arrives with args null, so its arity is 0.
            int arity = args == null ? 0 : args.length;
            // getInterfaces lists only the interfaces declared directly by the target's class; the
            // first matching method found is invoked.
            for (Class<?> type : target.getClass().getInterfaces()) {
                for (Method candidate : type.getMethods()) {
                    if (candidate.getName().equals(method.getName()) && candidate.getParameterCount() == arity
                            && accepts(candidate.getParameterTypes(), args)) {
                        try {
                            return candidate.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping lets the caller see the exception the invoked method
                            // threw rather than the reflection wrapper.
                            throw e.getCause();
                        }
                    }
                }
            }
            throw new UnsupportedOperationException(method.getName() + " has no counterpart on " + target);
        };
        return Proxy.newProxyInstance(wrapperType.getClassLoader(), new Class<?>[]{wrapperType}, handler);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            // isInstance is false for primitive classes, so long, boolean and int are compared as
            // their wrapper types; a long parameter with argument 5L then matches through
            // Long.class.
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            // A null argument is accepted for any parameter type.
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == long.class) {
            return Long.class;
        } else if (primitive == boolean.class) {
            return Boolean.class;
        } else if (primitive == int.class) {
            return Integer.class;
        }
        return primitive;
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                // Equality and hash code go by identity of the proxy; any other Object method
                // returns the fixed text.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return "RxBridge proxy";
        }
    }
}
