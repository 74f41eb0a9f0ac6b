package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field-only marker. It is kept in class files but is not visible through reflection at runtime.
 */
@DocumentedAnnotation
@AnnotationTargets(allowedTargets = AnnotationTargetKind.FIELD)
@Documented
@Retention(RetentionPolicy.CLASS) // No runtime visibility required
@Target(ElementType.FIELD)
@AnnotationRetentionLevel(RetentionKind.BINARY)
public @interface FieldOnlyMarker {
}
