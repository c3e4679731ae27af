// Stand-in for WorkManager's WorkerWrapper.
package work;

public class WorkerWrapper {
    public final WorkRecord workSpec;

    public WorkerWrapper(WorkRecord workSpec) {
        this.workSpec = workSpec;
    }
}
