package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The empty Java target set leaves it usable only on types, via the Kotlin target.
 */
@MustBeDocumented
@KotlinTarget(
   allowedTargets = {AnnotationTarget.TYPE}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@SinceVersion(
   version = "1.1"
)
public @interface Named {
   String name();
}
