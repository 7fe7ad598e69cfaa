/*
 * A marker annotation with no members, for types, fields, methods and constructors, itself tagged
 * with KeepForSdk from Google Play services.
 */
package annotations;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@KeepForSdk
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SdkKeepAnnotation {
}
