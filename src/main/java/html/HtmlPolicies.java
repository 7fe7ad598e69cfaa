package html;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.escape.Escaper;
import com.google.common.escape.Escapers;

/**
 * Escapers for text content and attribute values.
 */
@QualifierMarker
@Beta
@GwtCompatible
public class HtmlPolicies {
    /**
     * First and last control characters handled by the escapers.
     */
    private static final char minChar = '\u0000';
    private static final char maxControlChar = '\u001f';
    private static final Escaper textPolicy;

    private static final Escaper quotedAttributePolicy;
    private static final Escaper whitespaceAttributePolicy;

    static {
        Escapers.Builder hpBuilder = Escapers.builder();
        hpBuilder.setSafeRange(minChar, '\ufffd');
        hpBuilder.setUnsafeReplacement("");
        // Control characters other than tab, line feed and carriage return
        for (char c = minChar; c <= maxControlChar; c++) {
            if (c != '\t' && c != '\n' && c != '\r') {
                hpBuilder.addEscape(c, "");
            }
        }
        hpBuilder.addEscape('&', "");
        hpBuilder.addEscape('<', "");
        hpBuilder.addEscape('>', "");
        textPolicy = hpBuilder.build();


        hpBuilder.addEscape('\'', "");
        hpBuilder.addEscape('"', "");
        quotedAttributePolicy = hpBuilder.build();

        hpBuilder.addEscape('\t', "");
        hpBuilder.addEscape('\n', "");
        hpBuilder.addEscape('\r', "");
        whitespaceAttributePolicy = hpBuilder.build();
    }

    private HtmlPolicies() {

    }


    /**
     * Gets whitespace attribute policy.
     *
     * @return the whitespace attribute policy
     */
    public static Escaper getWhitespaceAttributePolicy() {
        return whitespaceAttributePolicy;
    }

    /**
     * Gets text policy.
     *
     * @return the text policy
     */
    public static Escaper getTextPolicy() {
        return textPolicy;
    }
}
