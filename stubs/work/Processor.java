// Stand-in for WorkManager's Processor: the running workers by id and the execution listeners.
package work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import workmodel.RuntimeExtras;

public class Processor {
    public final Object lock = new Object();
    public final ArrayList<ExecutionListener> executionListeners = new ArrayList<>();
    private final Map<String, WorkerWrapper> workers = new HashMap<>();

    public WorkerWrapper findWorker(String id) {
        synchronized (lock) {
            return workers.get(id);
        }
    }

    public WorkerWrapper removeWorker(String id) {
        synchronized (lock) {
            return workers.remove(id);
        }
    }

    /** Starts a worker for the token's id; false when one already runs under it. */
    public boolean startWork(WorkToken token, RuntimeExtras extras) {
        synchronized (lock) {
            String id = token.id.workSpecId;
            if (workers.containsKey(id)) {
                return false;
            }
            // Only records the id as RUNNING: no worker executes and no execution listener is
            // called, unlike WorkManager's Processor.
            workers.put(id, new WorkerWrapper(new WorkRecord(id, WorkRecord.State.RUNNING)));
            return true;
        }
    }
}
