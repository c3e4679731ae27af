package ee.talteza.capacitor_updater;

/**
 * Posted to the UI thread by CapacitorUpdaterPlugin$2.notifyDownload; hands the progress to the
 * plugin.
 */
final class DownloadNotifyRunnable implements Runnable {
    public final int percent;
    public final int mode;
    public final CapacitorUpdaterPlugin$2 updater;
    public final String id;

    DownloadNotifyRunnable(int percent, int mode, CapacitorUpdaterPlugin$2 updater, String id) {
        this.percent = percent;
        this.mode = mode;
        this.updater = updater;
        this.id = id;
    }

    @Override
    public void run() {
        CapacitorUpdaterPlugin$2.callNotifyDownload(this.updater, this.id, this.percent);
    }
}
