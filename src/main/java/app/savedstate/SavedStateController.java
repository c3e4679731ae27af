/*
 * Pairs a RegistryState with a StateRegistry built on it and runs the restore and save cycle over
 * their shared fields. performRestore must run once, while the owner's lifecycle is still below
 * STARTED. It keeps the nested bundle from the incoming Bundle as restoredState. performSave later
 * merges that bundle with fresh provider output while holding the state's lock.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import bundles.BundleReader;
import bundles.BundleUtils;
import checks.ParamChecks;
import registry.RegistryState;

import java.util.Map;
import java.util.Set;

// performSave packages the restored bundle and the state of every registered
// provider into one Bundle stored under a single key of the outgoing Bundle.
public final class SavedStateController {
    public final RegistryState owner;
    public final StateRegistry registry;

    public SavedStateController(RegistryState savedState) {
        this.owner = savedState;
        this.registry = new StateRegistry(savedState);
    }

    public final void performRestore(Bundle bundle) {
        RegistryState savedState = this.owner;
        if (!savedState.attached) {
            savedState.attach();
        }
        Lifecycle lifecycle = savedState.owner.getLifecycle();
        // The check follows enum order, so INITIALIZED and CREATED pass, while STARTED and RESUMED
        // throw.
        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }
        // restored is set true even when the bundle is null, so any second call throws.
        if (savedState.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null bundle, or one without the key, leaves restoredState null, so the next save holds
        // only provider output.
        savedState.restoredState = bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key") ? BundleReader.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle) : null;
        savedState.restored = true;
    }

    public final void performSave(Bundle bundle) {
        ParamChecks.checkNotNull("outBundle", bundle);
        RegistryState savedState = this.owner;
        Bundle bundle2 = BundleUtils.bundleOf();
        Bundle bundle3 = savedState.restoredState;
        if (bundle3 != null) {
            // Restored entries are copied first, so a provider that saves under the same key
            // replaces the older value. Keys that no provider writes again are carried over
            // unchanged.
            bundle2.putAll(bundle3);
        }
        Object lock = savedState.lock;
        // The providers map is read under the shared lock, so registrations guarded by that lock
        // cannot change it mid-iteration.
        synchronized (lock) {
            for (Map.Entry entry : (Set<Map.Entry>) savedState.providers.entrySet()) {
                String key = (String) entry.getKey();
                Bundle saved = ((BundleProvider) entry.getValue()).saveState();
                ParamChecks.checkNotNull("key", key);
                bundle2.putBundle(key, saved);
            }
        }
        // When nothing was restored and no provider is registered, the outgoing Bundle gets no
        // entry at all.
        if (!bundle2.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle2);
        }
    }
}
