/*
 * Bundles nine values in public final fields, each copied from the constructor argument of the
 * same name. Nothing is checked, so the strings and installer may be null and level may be any
 * int.
 */
package data;

import com.google.firebase.crashlytics.internal.common.a0_2;

public class Info {
    public final String name;
    public final String version;
    public final String packageName;
    public final String buildId;
    public final a0_2 installer;

    public final String locale;
    public final String region;
    public final String token;
    public final int level;

    public Info(String name, String version, String packageName, String buildId, a0_2 installer, String locale, String region, String token, int level) {
        this.name = name;
        this.version = version;
        this.packageName = packageName;
        this.buildId = buildId;
        this.installer = installer;
        this.locale = locale;
        this.region = region;
        this.token = token;
        this.level = level;
    }
}
