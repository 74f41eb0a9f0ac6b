/*
 * Extends MutablePropertyReference1 so that get and set go through the reflective getter and
 * setter calls. The constructors pass on either no receiver or a bound one.
 */
package unnamed;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.reflect.KDeclarationContainer;

public class MutablePropertyAdapter extends MutablePropertyReference1 {
    public MutablePropertyAdapter(KDeclarationContainer owner, String name, String signature) {
        // The owner is cast to ClassBasedDeclarationContainer to get its Java class, so any other
        // owner type throws ClassCastException. The flags are 0 when the owner is a KClass and 1
        // otherwise.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer)owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    @Override
    public Object get(Object receiver) {
        // Reading goes through getGetter().call with the receiver as the only argument.
        return getGetter().call(receiver);
    }

    @Override
    public void set(Object receiver, Object value) {
        // Writing passes the receiver and the new value to getSetter().call.
        getSetter().call(receiver, value);
    }

    @SinceKotlin(version = "1.4")
    public MutablePropertyAdapter(Class owner, String name, String signature, int flags) {
        // This form binds no receiver and takes the flags as given.
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @SinceKotlin(version = "1.4")
    public MutablePropertyAdapter(Object receiver, Class owner, String name, String signature, int flags) {
        // This form binds the given receiver, so the reference carries it with it.
        super(receiver, owner, name, signature, flags);
    }
}
