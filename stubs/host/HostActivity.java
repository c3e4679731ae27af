// Stand-in for androidx AppCompatActivity (one link of the activity chain).
package host;

public class HostActivity extends ui.HostActivity {
    /**
     * Returns the activity itself, where AppCompatActivity returns a separate AppCompatDelegate.
     */
    public HostActivity getDelegate() {
        return this;
    }
}
