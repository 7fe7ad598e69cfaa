package app.results;

import android.app.Activity;
import android.content.Intent;

/**
 * Where the game's Activity hands the results it gets. No part of this app asks for an Activity's result
 * or a permission, so the router has no one to hand them to.
 */
public class ResultRouter {

    private static final ResultRouter instance = new ResultRouter();

    public static ResultRouter getInstance() {
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
