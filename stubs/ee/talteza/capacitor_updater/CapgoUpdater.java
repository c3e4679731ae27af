// Stand-in for the live-update plugin's updater core: the callbacks its owner overrides.
package ee.talteza.capacitor_updater;

import android.app.Activity;

import androidx.lifecycle.LifecycleEvent;
import androidx.lifecycle.LifecycleRegistry;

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

    public static void dispatchLifecycle(LifecycleRegistry registry, LifecycleEvent[] events) {
        for (LifecycleEvent event : events) {
            registry.handleLifecycleEvent(event.event);
        }
    }
}
