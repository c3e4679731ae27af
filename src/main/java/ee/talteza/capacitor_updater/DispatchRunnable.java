/*
 * Holds a target, an action code and an argument so that a later run() calls one of several static
 * methods with them. Target and argument are plain Objects cast inside run(), so whoever builds
 * this must pair each action code with matching types, or run() throws ClassCastException.
 */
package ee.talteza.capacitor_updater;

import android.app.AlertDialog;

import androidx.lifecycle.LifecycleEvent;
import androidx.lifecycle.LifecycleRegistry;

import java.net.URL;

public final class DispatchRunnable implements Runnable {

    public final int action;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Codes 0 to 5 each select one call; every other code, not only 6, falls through to the
        // default and dismisses the dialogs in the argument array.
        switch (this.action) {
            case 0:
                NativeUpdatePrompt.showPrompt((NativeUpdatePrompt) this.target, (String) this.argument);
                return;
            case 1:
                // In this case the target is a Number, which the callee receives as a delay, and
                // the argument is the Runnable it receives to run.
                CapacitorUpdaterPlugin.runAfterDelay((Number) this.target, (Runnable) this.argument);
                return;
            case 2:
                CapacitorUpdaterPlugin.handleUrl((CapacitorUpdaterPlugin) this.target, (URL) this.argument);
                return;
            case 3:
                CapgoUpdater.dispatchLifecycle((LifecycleRegistry) this.target, (LifecycleEvent[]) this.argument);
                return;
            case 4:
                ShakeMenu.updateDialogMessage((AlertDialog) this.target, (String) this.argument);
                return;
            case 5:
                ShakeMenu.handleError((ShakeMenu) this.target, (Exception) this.argument);
                return;
            default:
                ShakeMenu.dismissDialogs((ShakeMenu) this.target, (AlertDialog[]) this.argument);
                return;
        }
    }
}
