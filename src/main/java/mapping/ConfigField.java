package mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that a config loader fills from the config entry of the given name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigField {

    /** Key of the entry in the config source. */
    String name();

    /** When true, a source without this key fails the load; when false the field keeps its default. */
    boolean required() default true;

    /** When true, a number or boolean field also accepts the value written as a string. */
    boolean stringCompatibility() default false;
}
