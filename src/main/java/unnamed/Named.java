/*
 * Runtime-retained annotation with one required name; Kotlin allows it only on type uses, and the
 * empty Java target list bars it from every Java declaration.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.TYPE}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@SinceKotlin(
   version = "1.1"
)
public @interface Named {
   String name();
}
