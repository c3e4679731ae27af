// Stand-in for the live-update plugin's logger: writes to the platform log.
package ee.talteza.capacitor_updater;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
