// Stand-in for androidx ContextCompat.
package content;

import android.content.Context;
import android.os.Process;

import java.util.concurrent.Executor;

public final class ContextHelper {
    private ContextHelper() {}

    /**
     * Null permission: no throw here, unlike androidx.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static Executor mainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
