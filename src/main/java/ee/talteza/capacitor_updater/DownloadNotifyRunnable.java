/*
 * Carries a download id and percentage onto the UI thread. When run, it forwards them through
 * PluginUpdater's static bridge, which reaches the plugin's private dispatch path.
 */
package ee.talteza.capacitor_updater;

/**
 * Posted to the UI thread by PluginUpdater.notifyDownload; hands the progress to the
 * plugin.
 */
final class DownloadNotifyRunnable implements Runnable {
    public final int percent;
    public final int mode;
    public final PluginUpdater updater;
    public final String id;

    DownloadNotifyRunnable(int percent, int mode, PluginUpdater updater, String id) {
        this.percent = percent;
        this.mode = mode;
        this.updater = updater;
        this.id = id;
    }

    @Override
    public void run() {
        PluginUpdater.callNotifyDownload(this.updater, this.id, this.percent);
    }
}
