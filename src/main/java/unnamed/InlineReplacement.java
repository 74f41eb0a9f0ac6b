package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A method or constructor annotated with {@code InlineReplacement} carries a
 * {@link #replacement()} snippet for its calls.
 *
 * <p>This annotation applies to methods and constructors.
 */
@Documented
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface InlineReplacement {

  /** A snippet of code that will be used to replace calls to the annotated method. */
  String replacement();

  /**
   * Imports that may be required by the {@link #replacement()} snippet.
   */
  String[] imports() default {};

  /**
   * Static imports that may be required by the {@link #replacement()} snippet.
   *
   * @see #imports
   */
  String[] staticImports() default {};
}
