/*
 * Declares the callback a registered provider implements to return its state.
 */
package app.savedstate;

import android.os.Bundle;

/** Supplies the state saved under its key in the saved-state registry. */
public interface BundleProvider {
    Bundle saveState();
}
