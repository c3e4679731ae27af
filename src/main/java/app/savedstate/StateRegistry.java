/*
 * Keeps a shared RegistryState and adds providers to its map while holding that state's own lock.
 */
package app.savedstate;

import registry.RegistryState;

/** Registers the providers whose state SavedStateController.performSave collects. */
public final class StateRegistry {
    public final RegistryState state;

    public StateRegistry(RegistryState state) {
        this.state = state;
    }

    public void registerProvider(String key, BundleProvider provider) {
        // Holding state.lock serialises registration with any other code that locks the same
        // object.
        synchronized (state.lock) {
            state.providers.put(key, provider);
        }
    }
}
