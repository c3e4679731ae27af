// Stand-in for the live-update plugin: its updater's callbacks become events for the web layer's listeners.
package ee.talteza.capacitor_updater;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.net.URL;

@CapacitorPlugin(name = "CapacitorUpdater")
public class CapacitorUpdaterPlugin extends Plugin {
    private final Logger logger = new Logger("CapacitorUpdater");
    public CapgoUpdater implementation;

    @Override
    public void load() {
        implementation = new PluginUpdater(this, logger);
        implementation.activity = getActivity();
    }

    public void notifyDownload(String id, int percent) {
        notifyListeners("download", new JSObject().put("id", id).put("percent", percent), false);
    }

    public void emitLaunchDownloadReady(BundleInfo bundleInfo, String status) {
        notifyListeners("downloadComplete", new JSObject().put("id", bundleInfo.id).put("status", status), false);
    }

    public void scheduleDirectUpdateFinish(BundleInfo bundleInfo) {
        notifyListeners("directUpdateFinish", new JSObject().put("id", bundleInfo.id), false);
    }

    public void installNextIfInBackground() {
        notifyListeners("installNext", new JSObject(), false);
    }

    static Logger accessLogger(CapacitorUpdaterPlugin plugin) {
        return plugin.logger;
    }

    static void onDialogClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    static void runAfterDelay(Number delayMillis, Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis.longValue());
    }

    static void handleUrl(CapacitorUpdaterPlugin plugin, URL url) {
        plugin.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
    }
}
