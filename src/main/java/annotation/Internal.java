package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a member for the class's own use only. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface Internal {
}
