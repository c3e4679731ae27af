/*
 * Supplies a Bundle to a saved-state registry in one of two ways, chosen by the constructor
 * through mode. Mode 0 keeps an insertion-ordered set, registers itself in the given registry
 * under a fixed key, and saves the set as a string list. Mode 1 wraps an activity and returns an
 * empty Bundle.
 */
package app.savedstate;

import android.os.Bundle;

import bundles.BundleUtils;
import checks.ParamChecks;
import collections.CollectionUtils;

import com.getcapacitor.BridgeActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class RestorableClassesProvider implements BundleProvider {
    public final int mode;
    public final Object target;

    @Override
    public final Bundle saveState() {
        switch (mode) {
            case 0:
                Bundle bundle = BundleUtils.bundleOf();
                // putStringArrayList needs an ArrayList, so a list that already is one is stored
                // as is, and any other list is copied into a new ArrayList.
                List restorable = CollectionUtils.toList((LinkedHashSet) target);
                if (restorable instanceof ArrayList) {
                    bundle.putStringArrayList("classes_to_restore", (ArrayList) restorable);
                } else {
                    bundle.putStringArrayList("classes_to_restore", new ArrayList(restorable));
                }
                return bundle;
            default:
                Bundle result = new Bundle();
                ((BridgeActivity) target).getDelegate();
                return result;
        }
    }

    public RestorableClassesProvider(StateRegistry savedState) {
        this.mode = 0;

        ParamChecks.checkNotNull("registry", savedState);
        // The set is assigned before the registration exposes this provider, so a save reached
        // through the registry finds it in place.
        this.target = new LinkedHashSet();
        savedState.registerProvider("androidx.savedstate.Restarter", this);
    }

    public RestorableClassesProvider(BridgeActivity activity) {
        this.mode = 1;
        this.target = activity;
    }
}
