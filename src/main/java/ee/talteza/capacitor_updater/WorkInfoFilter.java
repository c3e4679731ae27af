/*
 * Predicate over WorkRecord objects that asks DownloadWorkerManager whether a record is active
 * (mode 0) or finished (any other mode).
 */
package ee.talteza.capacitor_updater;

import java.util.function.Predicate;

import work.WorkRecord;

public final class WorkInfoFilter implements Predicate {
    public final int mode;

    public WorkInfoFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(Object obj) {
        // The raw Predicate accepts any Object, so a non-WorkRecord input throws
        // ClassCastException here.
        WorkRecord record = (WorkRecord) obj;
        if (this.mode == 0) {
            return DownloadWorkerManager.isActive(record);
        }
        return DownloadWorkerManager.isFinished(record);
    }
}
