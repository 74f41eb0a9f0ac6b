package unnamed;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source retention only, so no trace of this annotation remains in class files or at runtime.
 * markerClass lists the annotation types it refers to.
 */
@TargetMeta(
   allowedTargets = {TargetKind.CLASS, TargetKind.PROPERTY, TargetKind.LOCAL_VARIABLE, TargetKind.VALUE_PARAMETER, TargetKind.CONSTRUCTOR, TargetKind.FUNCTION, TargetKind.PROPERTY_GETTER, TargetKind.PROPERTY_SETTER, TargetKind.EXPRESSION, TargetKind.FILE, TargetKind.TYPEALIAS}
)
@Retention(RetentionPolicy.SOURCE)
@Target(
   {ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER, ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE}
)
@RetentionMeta(RetentionKind.SOURCE)
@VersionMeta(version = "1.3")
public @interface ClassMarker {
   Class<? extends Annotation>[] markerClass();
}
