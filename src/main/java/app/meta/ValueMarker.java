/*
 * Marker annotation with no members, usable only on other annotation types.
 */
package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
public @interface ValueMarker {
}
