// Stand-in for the live-update plugin's update prompt: an alert with one button.
package ee.talteza.capacitor_updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class NativeUpdatePrompt {
    private final Activity activity;

    public NativeUpdatePrompt(Activity activity) {
        this.activity = activity;
    }

    static void showPrompt(NativeUpdatePrompt prompt, String message) {
        new AlertDialog.Builder(prompt.activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new DialogClickHandler(0))
            .show();
    }

    static void onPromptClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
