// Stand-in for the XMS utils logger that records which SDK call a wrapper routes to
// (org.xms.g.utils.XmsLog).
package xms;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
