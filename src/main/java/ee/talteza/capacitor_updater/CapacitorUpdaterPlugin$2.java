package ee.talteza.capacitor_updater;

import android.app.Activity;

import java.util.Map;

/**
 * Updater subclass that sends its callbacks back into the owning plugin.
 */
class CapacitorUpdaterPlugin$2 extends CapgoUpdater {

    final CapacitorUpdaterPlugin plugin;

    public CapacitorUpdaterPlugin$2(
        CapacitorUpdaterPlugin capacitorUpdaterPlugin,
        Logger logger
    ) {
        super(logger);
        this.plugin = capacitorUpdaterPlugin;
    }

    private void dispatchNotifyDownload(
        String str,
        int i
    ) {
        this.plugin.notifyDownload(str, i);
    }

    private void dispatchNotifyListeners(
        String str,
        Map map
    ) {
        this.plugin.notifyListeners(str, InternalUtils.mapToJSObject(map), false);
    }

    /**
     * Static bridges that let the posted runnables reach the private dispatch methods.
     */
    public static void callNotifyDownload(CapacitorUpdaterPlugin$2 updater, String str, int i) {
        updater.dispatchNotifyDownload(str, i);
    }

    public static void callNotifyListeners(CapacitorUpdaterPlugin$2 updater, String str, Map map) {
        updater.dispatchNotifyListeners(str, map);
    }

    @Override
    public void backgroundDownloadSettled(BundleInfo bundleInfo, String str) {
        this.plugin.emitLaunchDownloadReady(bundleInfo, str);
    }

    @Override
    public void directUpdateFinish(BundleInfo bundleInfo) {
        this.plugin.scheduleDirectUpdateFinish(bundleInfo);
    }

    @Override
    public void nextBundleReady(BundleInfo bundleInfo) {
        // The bundle argument is ignored here. The plugin decides on its own whether to install.
        this.plugin.installNextIfInBackground();
    }

    @Override
    public void notifyDownload(final String str, final int i) {
        // The field is read once into a local so that the null check and runOnUiThread use the
        // same reference.
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(
                new DownloadNotifyRunnable(i, 0, this, str)
            );
        } else {
            // With no activity the event is dropped, not queued, and only a warning is logged.
            CapacitorUpdaterPlugin.accessLogger(this.plugin).warn("notifyDownload: Activity is null, skipping notification");
        }
    }

    @Override
    public void notifyListeners(final String str, final Map<String, Object> map) {
        // Same pattern as notifyDownload: a missing activity means the listeners never see this
        // event.
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(
                new ListenerNotifyRunnable(this, str, map, 0)
            );
        } else {
            final String str2 =
                "notifyListeners: Activity is null, skipping notification for event: ";
            CapacitorUpdaterPlugin.accessLogger(this.plugin).warn(str2 + str);
        }
    }
}
