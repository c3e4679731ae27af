/*
 * Runnable that either schedules or cancels the download work for a given name, fixing the choice
 * at construction and performing it when run.
 */
package ee.talteza.capacitor_updater;

import android.content.Context;

public final class WorkerTaskRunnable implements Runnable {

    public final int action;
    public final Context context;
    public final String workName;

    public WorkerTaskRunnable(Context context, String workName, int action) {
        this.action = action;
        this.context = context;
        this.workName = workName;
    }

    @Override
    public final void run() {
        // Action 0 schedules; every other value cancels, so an unexpected code never starts a
        // download.
        if (this.action == 0) {
            DownloadWorkerManager.scheduleDownload(this.context, this.workName);
            return;
        }

        DownloadWorkerManager.cancelDownload(this.context, this.workName);
    }
}
