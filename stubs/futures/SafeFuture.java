// Stand-in for a future wrapper.
package futures;

import java.util.concurrent.Future;

public final class SafeFuture {
    public final Future delegate;

    public SafeFuture(Future delegate) {
        this.delegate = delegate;
    }
}
