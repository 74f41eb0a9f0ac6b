/*
 * Method annotation that is kept in class files but not at runtime and appears in Javadoc. Its
 * meta-annotation lists the public, private, static and final modifiers.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
@Documented
@ModifierRestriction(
        modifier = {ModifierKind.PUBLIC, ModifierKind.PRIVATE, ModifierKind.STATIC, ModifierKind.FINAL}
)
public @interface ModifierRestricted {
}
