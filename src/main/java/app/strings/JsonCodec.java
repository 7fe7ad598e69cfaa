package app.strings;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON of the app's data classes. A field's JSON name is its {@code q0.b} name, or the field's own name
 * where that is empty.
 */
public class JsonCodec {

    private static final JsonCodec instance = new JsonCodec();

    private final Gson gson;

    private JsonCodec() {
        FieldNamingStrategy naming = field -> {
            q0.b name = field.getAnnotation(q0.b.class);
            return name == null || name.value().isEmpty() ? field.getName() : name.value();
        };
        gson = new GsonBuilder().setFieldNamingStrategy(naming).create();
    }

    public static JsonCodec getInstance() {
        return instance;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
