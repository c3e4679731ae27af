// Stand-in for the live-update plugin's lifecycle event holder.
package androidx.lifecycle;

public final class G_2 {
    public final Lifecycle.Event event;

    public G_2(Lifecycle.Event event) {
        this.event = event;
    }
}
