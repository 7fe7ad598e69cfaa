package html;

import com.google.common.annotations.GwtCompatible;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierNickname;
import javax.annotation.meta.When;

/**
 * Marks fields, methods and parameters whose nullness is unknown.
 */
@Nonnull(when = When.UNKNOWN)
@Retention(RetentionPolicy.RUNTIME)

@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })

@TypeQualifierNickname

@GwtCompatible
@interface NullableMarker {
}
