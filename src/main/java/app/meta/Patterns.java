package app.meta;

class Patterns {
    @LanguageHint("RegExp")
    private static final String patternA = "";

    @LanguageHint("RegExp")
    private static final String patternB ="";

    @LanguageHint("RegExp")
    private static final String patternC = "";

    @LanguageHint("RegExp")
    private static final String patternD = "";

    @LanguageHint("RegExp")
    private static final String patternE = "";

    @LanguageHint("RegExp")
    private static final String patternF = "";

    @LanguageHint("RegExp")
    static final String patternG = "";
}
