// Stand-in for androidx's back callback: runs its action on back.
package activity;

import android.window.OnBackInvokedCallback;

public class BackCallback implements OnBackInvokedCallback {
    private final Runnable action;

    public BackCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
