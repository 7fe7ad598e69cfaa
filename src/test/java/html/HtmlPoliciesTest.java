package html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlPoliciesTest {

    @Test
    public void escapesReplaceMarkupWithTheGivenEmptyLiterals() {
        assertEquals("ab'c\t", HtmlPolicies.getTextPolicy().escape("a<b&\u0001'c>\t"));
        assertEquals("abcd", HtmlPolicies.getWhitespaceAttributePolicy().escape("a'b\"c\td\uffff"));
    }
}
