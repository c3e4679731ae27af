// Stand-in for the live-update plugin's WorkManager glue: the scheduled downloads by name, in memory.
package ee.talteza.capacitor_updater;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import work.WorkRecord;

public final class DownloadWorkerManager {
    public static final Map<String, WorkRecord> WORK = new ConcurrentHashMap<>();

    private DownloadWorkerManager() {}

    static boolean isFinished(WorkRecord record) {
        return record.state == WorkRecord.State.SUCCEEDED || record.state == WorkRecord.State.FAILED
            || record.state == WorkRecord.State.CANCELLED;
    }

    static boolean isActive(WorkRecord record) {
        return !isFinished(record);
    }

    static void scheduleDownload(Context context, String workName) {
        // The record stays ENQUEUED, as nothing here runs it; WorkManager would run the work and
        // move it on.
        WORK.put(workName, new WorkRecord(workName, WorkRecord.State.ENQUEUED));
    }

    static void cancelDownload(Context context, String workName) {
        WorkRecord record = WORK.get(workName);
        if (record != null) {
            record.state = WorkRecord.State.CANCELLED;
        }
    }
}
