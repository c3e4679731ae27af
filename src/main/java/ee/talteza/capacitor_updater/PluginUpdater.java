/*
 * Routes updater callbacks into CapacitorUpdaterPlugin. Progress and listener events can be raised
 * on any thread, so they are wrapped in DownloadNotifyRunnable or ListenerNotifyRunnable and
 * posted through the inherited activity's runOnUiThread. Each runnable then calls a static
 * callNotify method, which reaches the private dispatch method that talks to the plugin. Bundle
 * lifecycle callbacks (background download settled, direct update finished, next bundle ready)
 * skip the UI thread and call the plugin directly. The activity field must be set before notify
 * events are raised; otherwise they are dropped and a warning is logged.
 */
package ee.talteza.capacitor_updater;

import android.app.Activity;

import java.util.Map;

/**
 * Updater subclass that sends its callbacks back into the owning plugin.
 */
class PluginUpdater extends CapgoUpdater {

    final CapacitorUpdaterPlugin plugin;

    public PluginUpdater(
        CapacitorUpdaterPlugin plugin,
        Logger logger
    ) {
        super(logger);
        this.plugin = plugin;
    }

    private void dispatchNotifyDownload(
        String id,
        int percent
    ) {
        this.plugin.notifyDownload(id, percent);
    }

    private void dispatchNotifyListeners(
        String eventName,
        Map data
    ) {
        // The raw Map is turned into a JSObject here, on the UI thread, not at the moment the
        // event was raised.
        this.plugin.notifyListeners(eventName, InternalUtils.mapToJSObject(data), false);
    }

    /**
     * Static bridges that let the posted runnables reach the private dispatch methods.
     */
    public static void callNotifyDownload(PluginUpdater updater, String id, int percent) {
        // These methods are static and take the updater explicitly, so the runnables can reach the
        // private methods without holding any other reference.
        updater.dispatchNotifyDownload(id, percent);
    }

    public static void callNotifyListeners(PluginUpdater updater, String eventName, Map data) {
        updater.dispatchNotifyListeners(eventName, data);
    }

    @Override
    public void backgroundDownloadSettled(BundleInfo bundleInfo, String status) {
        // This runs on the caller's thread, unlike the two notify methods, which hop to the UI
        // thread first.
        this.plugin.emitLaunchDownloadReady(bundleInfo, status);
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
    public void notifyDownload(final String id, final int percent) {
        // The field is read once into a local so that the null check and runOnUiThread use the
        // same reference.
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(
                new DownloadNotifyRunnable(percent, 0, this, id)
            );
        } else {
            // With no activity the event is dropped, not queued, and only a warning is logged.
            CapacitorUpdaterPlugin.accessLogger(this.plugin).warn("notifyDownload: Activity is null, skipping notification");
        }
    }

    @Override
    public void notifyListeners(final String eventName, final Map<String, Object> data) {
        // Same pattern as notifyDownload: a missing activity means the listeners never see this
        // event.
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(
                new ListenerNotifyRunnable(this, eventName, data, 0)
            );
        } else {
            CapacitorUpdaterPlugin.accessLogger(this.plugin).warn(
                "notifyListeners: Activity is null, skipping notification for event: " + eventName);
        }
    }
}
