/*
 * Forwards a dialog button click, with its dialog and button index, to one of two static handlers
 * chosen by the constructor's mode.
 */
package ee.talteza.capacitor_updater;

import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogClickHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only mode 0 reaches the prompt handler; every other value, including negatives, goes to
        // the plugin handler.
        if (this.mode == 0) {
            NativeUpdatePrompt.onPromptClick(dialog, which);
        } else {
            CapacitorUpdaterPlugin.onDialogClick(dialog, which);
        }
    }
}
