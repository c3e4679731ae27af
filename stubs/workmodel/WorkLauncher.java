// Stand-in for WorkManager's WorkLauncherImpl.
package workmodel;

import work.Processor;

public class WorkLauncher {
    public final Processor processor;

    /**
     * No task executor, unlike WorkManager.
     */
    public WorkLauncher(Processor processor) {
        this.processor = processor;
    }
}
