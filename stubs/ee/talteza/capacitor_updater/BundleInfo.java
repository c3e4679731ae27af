// Stand-in for the live-update plugin's bundle description.
package ee.talteza.capacitor_updater;

public class BundleInfo {
    public final String id;
    public final String version;

    public BundleInfo(String id, String version) {
        this.id = id;
        this.version = version;
    }
}
