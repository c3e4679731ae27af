// Stand-in for the live-update plugin's lifecycle event holder.
package androidx.lifecycle;

public final class LifecycleEvent {
    public final Lifecycle.Event event;

    public LifecycleEvent(Lifecycle.Event event) {
        this.event = event;
    }
}
