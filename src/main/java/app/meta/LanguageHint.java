package app.meta;

public @interface LanguageHint {
    String value();
}
