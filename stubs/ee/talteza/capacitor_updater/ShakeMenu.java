// Stand-in for the live-update plugin's shake menu: its dialogs and the bundle chosen in it.
package ee.talteza.capacitor_updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.getcapacitor.Bridge;

public class ShakeMenu {
    private final Activity activity;

    public ShakeMenu(Activity activity) {
        this.activity = activity;
    }

    /** The chosen bundle: the menu closes, the updater takes it as the next one and the web view reloads. */
    public static void selectBundle(ShakeMenu menu, AlertDialog dialog, String bundleId, Bridge bridge, CapgoUpdater updater, BundleInfo bundleInfo) {
        dialog.dismiss();
        updater.nextBundleReady(bundleInfo);
        bridge.getWebView().reload();
    }

    static void updateDialogMessage(AlertDialog dialog, String message) {
        dialog.setMessage(message);
    }

    static void handleError(ShakeMenu menu, Exception error) {
        Toast.makeText(menu.activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    static void dismissDialogs(ShakeMenu menu, AlertDialog[] dialogs) {
        for (AlertDialog dialog : dialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
