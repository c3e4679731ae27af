// Stand-in for WorkManager's WorkGenerationalId.
package workmodel;

/**
 * This stub carries no generation number, unlike WorkGenerationalId, which pairs the id with one.
 */
public class WorkId {
    public final String workSpecId;

    public WorkId(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
