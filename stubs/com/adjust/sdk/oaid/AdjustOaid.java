// Stand-in for Adjust's OAID plug-in: there is no OAID provider on this host, so there is nothing to read.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {

    public static void readOaid(Context context) {
    }
}
