package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only applies to annotation classes. It is kept in class files but is not visible through
 * reflection at runtime.
 */
@MustBeDocumented
@KotlinTarget(
        allowedTargets = AnnotationTarget.ANNOTATION_CLASS
)
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@KotlinRetention(AnnotationRetention.BINARY)
@SinceKotlin(
        version = "1.1"
)
public @interface ExperimentalMarker {
}
