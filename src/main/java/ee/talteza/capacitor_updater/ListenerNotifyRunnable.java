/*
 * Carries an event name and its data map onto the UI thread. When run, it passes them to
 * PluginUpdater's static bridge, which converts the map and notifies the plugin's listeners.
 */
package ee.talteza.capacitor_updater;

import java.util.Map;

/**
 * Posted to the UI thread by PluginUpdater.notifyListeners; hands the event to the
 * plugin's listeners.
 */
final class ListenerNotifyRunnable implements Runnable {
    public final PluginUpdater updater;
    public final String event;
    public final Map map;
    public final int mode;

    ListenerNotifyRunnable(PluginUpdater updater, String event, Map map, int mode) {
        this.updater = updater;
        this.event = event;
        this.map = map;
        this.mode = mode;
    }

    @Override
    public void run() {
        PluginUpdater.callNotifyListeners(this.updater, this.event, this.map);
    }
}
