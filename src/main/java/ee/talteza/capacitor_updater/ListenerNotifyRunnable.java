package ee.talteza.capacitor_updater;

import java.util.Map;

/**
 * Posted to the UI thread by CapacitorUpdaterPlugin$2.notifyListeners; hands the event to the
 * plugin's listeners.
 */
final class ListenerNotifyRunnable implements Runnable {
    public final CapacitorUpdaterPlugin$2 updater;
    public final String event;
    public final Map map;
    public final int mode;

    ListenerNotifyRunnable(CapacitorUpdaterPlugin$2 updater, String event, Map map, int mode) {
        this.updater = updater;
        this.event = event;
        this.map = map;
        this.mode = mode;
    }

    @Override
    public void run() {
        CapacitorUpdaterPlugin$2.callNotifyListeners(this.updater, this.event, this.map);
    }
}
