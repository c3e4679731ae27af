// Stand-in for androidx SavedStateRegistry's state: its owner, restore flags and providers.
package registry;

import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashMap;
import java.util.Map;

import android.os.Bundle;

public class RegistryState {
    public final LifecycleOwner owner;
    public boolean attached;
    public boolean restored;
    public Bundle restoredState;
    public final Object lock = new Object();
    public final Map providers = new LinkedHashMap();

    public RegistryState(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void attach() {
        attached = true;
    }
}
