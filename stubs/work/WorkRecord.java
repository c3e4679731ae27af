// Stand-in for WorkManager's WorkSpec/WorkInfo: an id and a state.
package work;

public class WorkRecord {
    public enum State { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }

    public final String id;
    public State state;

    public WorkRecord(String id, State state) {
        this.id = id;
        this.state = state;
    }
}
