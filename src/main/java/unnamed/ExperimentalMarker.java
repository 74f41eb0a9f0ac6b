/*
 * Declares a meta-annotation allowed only on annotation classes. It is documented and kept in
 * class files but not at runtime. The Java and Kotlin target and retention annotations are both
 * set, so each compiler sees the same limits.
 */
package unnamed;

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
@SinceKotlin(
        version = "1.1"
)
public @interface ExperimentalMarker {
}
