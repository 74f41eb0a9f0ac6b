/*
 * Runtime-retained annotation for type declarations that carries a list of names, so reflection
 * can read it.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
//1. 限定范围，仅用于类型声明
//2. 持久性Runtime
//@Inherited 如果父类被@Inherited 修饰，那么其所有子类也将拥有这个注解,Container注解可继承
public @interface Container {
    /**
     * Defaults to an empty array, so readers can iterate without a null check.
     */
    String[] containerOf() default {};
}
