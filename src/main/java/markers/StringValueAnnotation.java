/*
 * A runtime-retained annotation for methods and fields that holds one String value, tagged with
 * ValueMarker, so reflection can read it.
 */
package markers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.meta.ValueMarker;

@ValueMarker
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface StringValueAnnotation {
    String value();
}
