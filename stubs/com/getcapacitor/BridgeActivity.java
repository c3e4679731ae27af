// Stand-in for the Capacitor bridge's activity: a WebView and the bridge with the registered plugins.
package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import app.savedstate.RestorableClassesProvider;

import host.HostActivity;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends HostActivity {
    protected Bridge bridge;
    private final List<Class<? extends Plugin>> initialPlugins = new ArrayList<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        initialPlugins.add(pluginClass);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedStateController.registry.registerProvider("androidx:appcompat", new RestorableClassesProvider(this));
        WebView webView = new WebView(this);
        bridge = new Bridge(this, webView, initialPlugins);
        setContentView(webView);
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
