// Stand-in for the Capacitor bridge's call: the options of one web-layer call and its answer.
package com.getcapacitor;

import org.json.JSONObject;

public class PluginCall {
    public final Bridge bridge;
    public final String callbackId;
    public final String pluginId;
    public final String methodName;
    public final JSONObject data;

    public PluginCall(Bridge bridge, String callbackId, String pluginId, String methodName, JSONObject data) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.data = data;
    }

    public String getString(String key, String defaultValue) {
        Object value = data.opt(key);
        // A number gives the default here; Capacitor returns its text.
        return value instanceof String ? (String) value : defaultValue;
    }

    public Integer getInt(String key, Integer defaultValue) {
        Object value = data.opt(key);
        // A double or numeric string gives the default; Capacitor converts it.
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = data.opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void resolve(JSObject result) {
        bridge.sendResponse(this, new JSObject().put("success", true).put("data", result));
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void reject(String message) {
        reject(message, null);
    }

    public void reject(String message, String code) {
        JSObject error = new JSObject().put("message", message).put("code", code);
        bridge.sendResponse(this, new JSObject().put("success", false).put("error", error));
    }
}
