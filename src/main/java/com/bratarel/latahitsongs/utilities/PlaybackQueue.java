package com.bratarel.latahitsongs.utilities;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Service checks for the playback queue.
 */
public class PlaybackQueue {

    /**
     * True when a service with the given class name is running in this app.
     */
    public static boolean isServiceRunning(String className, Context context) {
        // Returns false rather than throwing when no service of that class name is running,
        // including when none is running at all.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no limit on the list, so a match is found however many services
        // run.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // className is the receiver of equals, so a null className throws a
            // NullPointerException.
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
