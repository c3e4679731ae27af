package ee.talteza.capacitor_updater;

import android.content.Context;

public final class WorkerTaskRunnable implements Runnable {

    public final int action;
    public final Context context;
    public final String workName;

    public WorkerTaskRunnable(Context context, String str, int i) {
        this.action = i;
        this.context = context;
        this.workName = str;
    }

    @Override
    public final void run() {
        int i = this.action;
        Context context = this.context;
        String str = this.workName;

        // Action 0 schedules the named work. Every other value cancels it, so a new action code
        // would quietly become a cancel.
        if (i == 0) {
            DownloadWorkerManager.scheduleDownload(context, str);
            return;
        }

        DownloadWorkerManager.cancelDownload(context, str);
    }
}
