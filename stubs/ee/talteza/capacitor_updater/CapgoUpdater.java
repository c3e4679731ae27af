// Stand-in for the live-update plugin's updater core: the callbacks its owner overrides.
package ee.talteza.capacitor_updater;

import android.app.Activity;

import androidx.lifecycle.G_2;

import java.util.Map;

public abstract class CapgoUpdater {
    public final Logger logger;
    public Activity activity;

    protected CapgoUpdater(Logger logger) {
        this.logger = logger;
    }

    public abstract void backgroundDownloadSettled(BundleInfo bundleInfo, String status);

    public abstract void directUpdateFinish(BundleInfo bundleInfo);

    public abstract void nextBundleReady(BundleInfo bundleInfo);

    public abstract void notifyDownload(String id, int percent);

    public abstract void notifyListeners(String eventName, Map<String, Object> data);

    public static void dispatchLifecycle(androidx.lifecycle.C_2 registry, G_2[] events) {
        for (G_2 event : events) {
            registry.handleLifecycleEvent(event.event);
        }
    }
}
