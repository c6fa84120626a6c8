// Stand-in for com.google.android.exoplayer2.util.Util (ExoPlayer 2, not served): the SDK level, and a
// user agent made of the given name, the app's version and the Android release.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // Unlike ExoPlayer's agent, this leaves out "Linux;" and the library version.
        return applicationName + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
