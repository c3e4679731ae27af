// Stand-in for androidx bundleOf: a Bundle of the given pairs.
package bundles;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import tuples.KeyValue;

public final class BundleUtils {
    private BundleUtils() {}

    public static Bundle bundleOf(KeyValue... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (KeyValue pair : pairs) {
            if (pair.value instanceof Parcelable) {
                bundle.putParcelable(pair.key, (Parcelable) pair.value);
            } else {
                bundle.putSerializable(pair.key, (Serializable) pair.value);
            }
        }
        return bundle;
    }
}
