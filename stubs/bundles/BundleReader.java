// Stand-in for androidx's saved-state reader.
package bundles;

import android.os.Bundle;

public final class BundleReader {
    private BundleReader() {}

    public static Bundle getBundle(String key, Bundle bundle) {
        return bundle.getBundle(key);
    }
}
