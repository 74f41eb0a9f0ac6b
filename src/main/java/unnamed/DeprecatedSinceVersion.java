/*
 * Declares a meta-annotation that can be placed only on other annotation classes. It turns them
 * into opt-in requirements at ERROR level. It is kept in class files but not at runtime.
 */
package unnamed;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@kotlin.annotation.Target(
        allowedTargets = AnnotationTarget.ANNOTATION_CLASS
)
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@RequiresOptIn(
        level = RequiresOptIn.Level.ERROR
)
@SinceKotlin(
        version = "1.3"
)
public @interface DeprecatedSinceVersion {
}
