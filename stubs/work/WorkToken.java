// Stand-in for WorkManager's StartStopToken.
package work;

import workmodel.WorkId;

public class WorkToken {
    public final WorkId id;

    public WorkToken(WorkId id) {
        this.id = id;
    }
}
