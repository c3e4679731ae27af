// Stand-in for the status bar plugin: each action sets the window's status bar, then resolves the call.
package com.capacitorjs.plugins.statusbar;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import app.bridge.InsetsCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "StatusBar")
public class StatusBarPlugin extends Plugin {

    /** Style: "LIGHT" asks for dark icons on a light bar, anything else for light icons. */
    public static void setStyle(StatusBarPlugin plugin, String style, PluginCall call) {
        InsetsCompat.setSystemBarsAppearance(plugin.getActivity().getWindow().getInsetsController(), "LIGHT".equals(style) ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0);
        call.resolve();
    }

    public static void show(StatusBarPlugin plugin, PluginCall call) {
        plugin.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        call.resolve();
    }

    public static void hide(StatusBarPlugin plugin, PluginCall call) {
        plugin.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        call.resolve();
    }

    public static void setBackgroundColor(StatusBarPlugin plugin, String color, PluginCall call) {
        // A missing or malformed color throws from Color.parseColor here, whereas the Capacitor
        // plugin rejects the call with its own message.
        plugin.getActivity().getWindow().setStatusBarColor(Color.parseColor(color));
        call.resolve();
    }

    /** Whether the status bar overlays the web view. */
    public static void setOverlaysWebView(StatusBarPlugin plugin, Boolean overlay, PluginCall call) {
        Window window = plugin.getActivity().getWindow();
        window.getDecorView().setSystemUiVisibility(Boolean.TRUE.equals(overlay)
            ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0);
        call.resolve();
    }

    public static void notifyChange(StatusBarPlugin plugin, String eventName, StatusBarInfo info) {
        JSObject data = new JSObject().put("style", info.style).put("color", info.color)
            .put("visible", info.visible).put("overlays", info.overlays);
        plugin.notifyListeners(eventName, data, false);
    }
}
