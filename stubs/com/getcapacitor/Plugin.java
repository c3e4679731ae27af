// Stand-in for the Capacitor bridge's plugin base: context, permissions and listeners.
package com.getcapacitor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;

import host.HostActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plugin {
    Bridge bridge;
    private final Map<String, List<PluginCall>> listeners = new HashMap<>();

    public Context getContext() {
        return bridge.getContext();
    }

    public HostActivity getActivity() {
        return bridge.getActivity();
    }

    public Bridge getBridge() {
        return bridge;
    }

    public void load() {}

    private Permission[] permissions() {
        CapacitorPlugin annotation = getClass().getAnnotation(CapacitorPlugin.class);
        return annotation == null ? new Permission[0] : annotation.permissions();
    }

    private String[] permissionStrings(String alias) {
        List<String> strings = new ArrayList<>();
        for (Permission permission : permissions()) {
            if (alias == null || alias.equals(permission.alias())) {
                strings.addAll(List.of(permission.strings()));
            }
        }
        return strings.toArray(new String[0]);
    }

    public void requestPermissionForAlias(String alias, PluginCall call, String callbackName) {
        bridge.requestPermissions(this, permissionStrings(alias), call, callbackName);
    }

    public void requestAllPermissions(PluginCall call, String callbackName) {
        bridge.requestPermissions(this, permissionStrings(null), call, callbackName);
    }

    /**
     * Never DENIED here, as any ungranted permission gives PROMPT; Capacitor can also report
     * DENIED.
     */
    public PermissionState getPermissionState(String alias) {
        for (String permission : permissionStrings(alias)) {
            if (getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return PermissionState.PROMPT;
            }
        }
        return PermissionState.GRANTED;
    }

    /** The web layer's listener for an event: the call stays open and each event answers it. */
    @PluginMethod
    public void addListener(PluginCall call) {
        listeners.computeIfAbsent(call.getString("eventName", ""), k -> new ArrayList<>()).add(call);
    }

    /**
     * retainUntilConsumed is ignored, so an event with no listener is lost; Capacitor keeps it for
     * the first listener added.
     */
    public void notifyListeners(String eventName, JSObject data, boolean retainUntilConsumed) {
        for (PluginCall call : listeners.getOrDefault(eventName, List.of())) {
            call.resolve(data);
        }
    }
}
