package r8;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type a subclass names, for JSON of generic types (short names as the files call them).
 */
public abstract class a<T> {

    public Type b() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
