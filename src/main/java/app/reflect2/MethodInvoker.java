/*
 * Finds a public method by name and parameter types on an object's runtime class, checks its
 * return type, and calls it under one of several failure policies. resolveMethod is the filter
 * every entry point shares: a null name, no such public method, or an incompatible return type
 * each yield null. invokeIfPresent returns null when nothing resolves, invokeRequired throws
 * AssertionError, and the two wrappers rethrow a runtime exception from the called method and wrap
 * any other throwable.
 */
package app.reflect2;

import decoder.StringDecoder;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

// Reflective method caller.
// Resolves a public method by name and parameter types at runtime and invokes it.
class MethodInvoker<T> {

    private final String methodName;
    private final Class[] parameterTypes;
    private final Class<?> returnType;

    MethodInvoker(final Class<?> returnType, final String methodName, final Class... parameterTypes) {
        this.returnType = returnType;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Nothing is cached, so the lookup runs again on every call and follows whatever runtime class
     * the object has.
     */
    private Method resolveMethod(final Class<?> clazz) {

        if (this.methodName == null) {
            return null;
        }

        final Method method = findPublicMethod(clazz, this.methodName, this.parameterTypes);

        if (method == null) {
            return null;
        }

        // A null returnType accepts any return. Otherwise the declared return must be assignable
        // to it: returnType Object accepts a method returning String, but returnType String
        // rejects one returning Object.
        if (this.returnType != null && !this.returnType.isAssignableFrom(method.getReturnType())) {
            return null;
        }

        return method;
    }

    private static Method findPublicMethod(final Class<?> clazz, final String methodName, final Class[] parameterTypes) {

        try {
            // getMethod searches only public members, including inherited ones, and throws
            // NoSuchMethodException when none match, which becomes null below.
            final Method method = clazz.getMethod(methodName, parameterTypes);

            if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                return null;
            }

            return method;

        } catch (final NoSuchMethodException e) {
            return null;
        }
    }

    public Object invokeIfPresent(final T object, final Object... parameters) throws InvocationTargetException {

        // A null object fails here with NullPointerException before any lookup.
        final Class<?> targetClass = object.getClass();
        final Method method = resolveMethod(targetClass);

        if (method == null) {
            return null;
        }

        try {
            return method.invoke(object, parameters);
        } catch (final IllegalAccessException e) {
            // An access failure becomes null, which callers cannot tell apart from a missing
            // method.
            return null;
        }
    }

    public Object invokeQuietly(final T object, final Object... parameters) {

        try {
            return invokeIfPresent(object, parameters);

        } catch (final InvocationTargetException e) {

            final Throwable target = e.getTargetException();

            // Unchecked exceptions from the called method propagate unchanged, while checked
            // exceptions and errors are wrapped in AssertionError.
            if (target instanceof RuntimeException) {
                throw (RuntimeException) target;
            }

            final AssertionError error = new AssertionError(StringDecoder.decode(new byte[]{}, ""));
            error.initCause(target);
            throw error;
        }
    }

    /**
     * Unwraps like invokeQuietly, but a missing method raises AssertionError through
     * invokeRequired instead of returning null.
     */
    public Object invokeUnwrapped(final T object, final Object... parameters) {

        try {
            return invokeRequired(object, parameters);

        } catch (final InvocationTargetException e) {

            final Throwable target = e.getTargetException();

            if (target instanceof RuntimeException) {
                throw (RuntimeException) target;
            }

            final AssertionError error = new AssertionError(StringDecoder.decode(new byte[]{}, ""));
            error.initCause(target);
            throw error;
        }
    }

    public Object invokeRequired(final T object, final Object... parameters) throws InvocationTargetException {

        final Class<?> targetClass = object.getClass();
        final Method method = resolveMethod(targetClass);

        if (method == null) {
            throw new AssertionError(StringDecoder.decode(new byte[]{}, "") + this.methodName
                    + StringDecoder.decode(new byte[]{}, "") + object);
        }

        try {
            return method.invoke(object, parameters);

        } catch (final IllegalAccessException e) {

            final AssertionError error = new AssertionError(StringDecoder.decode(new byte[]{}, "") + method);
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Uses the same resolution as the invoke methods, so true means invokeRequired will find a
     * method for this object's class.
     */
    public boolean hasMethod(final T object) {
        return resolveMethod(object.getClass()) != null;
    }
}
