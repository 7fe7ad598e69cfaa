package app.validation;

import android.util.Patterns;

public class UrlValidator {

    /** Whether the text is a web address. */
    public static boolean isValid(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
