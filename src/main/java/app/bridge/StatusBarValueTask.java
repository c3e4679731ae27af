package app.bridge;

import com.capacitorjs.plugins.statusbar.StatusBarPlugin;
import com.getcapacitor.PluginCall;

/**
 * Defers a status bar plugin call that carries a string value. Type 0 sets the background
 * colour; any other value sets the style.
 */
public final class StatusBarValueTask implements Runnable {
    // Selects which plugin action run() performs.
    public final int type;
    public final StatusBarPlugin plugin;
    public final String value;
    public final PluginCall call;

    public StatusBarValueTask(StatusBarPlugin plugin, String value, PluginCall call, int type) {
        this.type = type;
        this.plugin = plugin;
        this.value = value;
        this.call = call;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                StatusBarPlugin.setBackgroundColor(this.plugin, this.value, this.call);
                return;
            // Every type other than 0 lands here, so an unexpected type still sets the style.
            default:
                StatusBarPlugin.setStyle(this.plugin, this.value, this.call);
                return;
        }
    }
}
