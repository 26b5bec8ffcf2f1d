/*
 * Holds one static helper that builds a store intent from the calling activity's own package name
 * and launches it from that same activity.
 */
package com.lanvilin.eye.lockscreen.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppClass {

    /**
     * Opens this app's store page in the store app, or on the web where no store app is
     * installed.
     */
    public static void RateApp(Activity activity) {
        String pakageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakageName)));
        } catch (ActivityNotFoundException anfe) {
            // Reached only when nothing resolves the market scheme, and this second start is not
            // caught.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
        }
    }
}
