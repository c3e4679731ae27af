// Stand-in for WorkManager's WorkSpec id helper.
package workmodel;

import work.WorkRecord;

public final class WorkIds {
    private WorkIds() {}

    public static WorkId idOf(WorkRecord workSpec) {
        return new WorkId(workSpec.id);
    }
}
