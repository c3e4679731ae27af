package app.bridge;

import com.capacitorjs.plugins.statusbar.StatusBarPlugin;
import com.getcapacitor.PluginCall;

/**
 * Defers a status bar plugin call to run later. Type 0 shows the status bar; any other value hides it.
 */
public final class StatusBarTask implements Runnable {
    // Selects which plugin action run() performs.
    public final int type;
    public final StatusBarPlugin plugin;
    public final PluginCall call;

    public StatusBarTask(StatusBarPlugin plugin, PluginCall call, int type) {
        this.type = type;
        this.plugin = plugin;
        this.call = call;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                StatusBarPlugin.show(this.plugin, this.call);
                return;
            // Every type other than 0 lands here.
            default:
                StatusBarPlugin.hide(this.plugin, this.call);
                return;
        }
    }
}
