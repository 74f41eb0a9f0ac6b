/*
 * Memberless marker annotation that may be placed on fields only, in both Java and Kotlin.
 */
package unnamed;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS and BINARY retention keep the mark in compiled classes, but reflection cannot see it at
 * runtime.
 */
@MustBeDocumented
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FIELD)
@Documented
@Retention(RetentionPolicy.CLASS) // No runtime visibility required
@Target(ElementType.FIELD)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface FieldOnlyMarker {
}
