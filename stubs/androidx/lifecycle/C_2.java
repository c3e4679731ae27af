// Stand-in for the live-update plugin's lifecycle registry, which receives dispatched events.
package androidx.lifecycle;

public class C_2 extends LifecycleRegistry {
    public C_2(LifecycleOwner owner) {
        super(owner);
    }
}
