/*
 * Holds constants that @Language("RegExp") tells IntelliJ to highlight and check as regular
 * expressions.
 */
package app.meta;

import org.intellij.lang.annotations.Language;

class Patterns {
    @Language("RegExp")
    private static final String patternA = "";

    @Language("RegExp")
    private static final String patternB ="";

    @Language("RegExp")
    private static final String patternC = "";

    @Language("RegExp")
    private static final String patternD = "";

    @Language("RegExp")
    private static final String patternE = "";

    @Language("RegExp")
    private static final String patternF = "";

    /**
     * This is the only constant readable outside this class, and only within the app.meta package.
     */
    @Language("RegExp")
    static final String patternG = "";
}
