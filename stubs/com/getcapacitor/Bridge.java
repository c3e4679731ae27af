// Stand-in for the Capacitor bridge: loads the plugins, runs the web layer's calls, answers in the WebView.
package com.getcapacitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.PermissionCallback;

import host.HostActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Bridge {
    private final HostActivity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Integer, Object[]> permissionCalls = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextRequestCode = 1;

    public Bridge(HostActivity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            registerPlugin(pluginClass);
        }
        webView.addJavascriptInterface(this, "androidBridge");
    }

    public Plugin registerPlugin(Class<? extends Plugin> pluginClass) {
        try {
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            plugin.bridge = this;
            CapacitorPlugin annotation = pluginClass.getAnnotation(CapacitorPlugin.class);
            // A class without @CapacitorPlugin is registered under its simple name here;
            // Capacitor's bridge refuses such a plugin.
            String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : pluginClass.getSimpleName();
            plugins.put(name, plugin);
            plugin.load();
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load plugin " + pluginClass.getName(), e);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Context getContext() {
        return activity;
    }

    public HostActivity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    /** One web-layer message: callbackId, pluginId, methodName and options. */
    @JavascriptInterface
    public void postMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            return;
        }
        JSONObject options = json.optJSONObject("options");
        PluginCall call = new PluginCall(this, json.optString("callbackId"), json.optString("pluginId"),
            json.optString("methodName"), options != null ? options : new JSONObject());
        Plugin plugin = plugins.get(call.pluginId);
        Method method = plugin == null ? null : findMethod(plugin.getClass(), call.methodName, PluginMethod.class);
        if (method == null) {
            call.reject("\"" + call.pluginId + "." + call.methodName + "()\" is not implemented on android", "UNIMPLEMENTED");
            return;
        }
        // The plugin method runs right on the calling thread, and its reply is posted to the main
        // looper; Capacitor's bridge instead queues the method on its own plugin thread.
        invoke(method, plugin, call);
    }

    private static Method findMethod(Class<?> type, String name, Class<? extends java.lang.annotation.Annotation> marker) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(marker)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static void invoke(Method method, Plugin plugin, PluginCall call) {
        try {
            method.invoke(plugin, call);
        } catch (InvocationTargetException e) {
            call.reject(String.valueOf(e.getCause().getMessage()));
        } catch (IllegalAccessException e) {
            call.reject(e.getMessage());
        }
    }

    void requestPermissions(Plugin plugin, String[] permissions, PluginCall call, String callbackName) {
        int requestCode = nextRequestCode++;
        permissionCalls.put(requestCode, new Object[] { plugin, call, callbackName });
        activity.requestPermissions(permissions, requestCode);
    }

    /** The user's answer to a permission request: the plugin's callback gets the saved call. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Object[] saved = permissionCalls.remove(requestCode);
        if (saved == null) {
            return;
        }
        Plugin plugin = (Plugin) saved[0];
        PluginCall call = (PluginCall) saved[1];
        Method callback = findMethod(plugin.getClass(), (String) saved[2], PermissionCallback.class);
        if (callback == null) {
            call.reject("No permission callback " + saved[2]);
            return;
        }
        invoke(callback, plugin, call);
    }

    void sendResponse(PluginCall call, JSObject response) {
        response.put("callbackId", call.callbackId).put("pluginId", call.pluginId).put("methodName", call.methodName);
        String js = "window.Capacitor.fromNative(" + response + ")";
        mainHandler.post(() -> webView.evaluateJavascript(js, null));
    }
}
