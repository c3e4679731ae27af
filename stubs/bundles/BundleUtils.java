// Stand-in for androidx bundleOf, as its callers use it: with no pairs, a new empty Bundle.
package bundles;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {}

    public static Bundle bundleOf() {
        return new Bundle();
    }
}
