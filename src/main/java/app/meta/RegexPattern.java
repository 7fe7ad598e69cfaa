package app.meta;

public @interface RegexPattern {
    String value();
}
