// Stand-in for the live-update plugin's JSON helper.
package ee.talteza.capacitor_updater;

import com.getcapacitor.JSObject;

import java.util.Map;

public final class InternalUtils {
    private InternalUtils() {}

    public static JSObject mapToJSObject(Map<String, Object> map) {
        JSObject object = new JSObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            object.put(entry.getKey(), entry.getValue());
        }
        return object;
    }
}
