// Stand-in for androidx.core's UserManagerCompat: asks the system's UserManager.
package androidx.core.os;

import android.content.Context;
import android.os.UserManager;

public final class UserManagerCompat {

    private UserManagerCompat() {
    }

    public static boolean isUserUnlocked(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
