/*
 * Field annotation kept at runtime so reflection can read it, itself tagged with TargetModifier
 * set to ModifierKind.FINAL.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@TargetModifier(modifier = ModifierKind.FINAL)
public @interface FinalFieldMarker {
}
