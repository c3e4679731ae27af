// Stand-in for the Capacitor bridge's Cordova web view wrapper.
package com.getcapacitor.cordova;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public class MockCordovaWebViewImpl {
    public final WebView webView;

    public MockCordovaWebViewImpl(WebView webView) {
        this.webView = webView;
    }

    public static void evaluateJavascript(MockCordovaWebViewImpl impl, String js, ValueCallback callback) {
        impl.webView.evaluateJavascript(js, callback);
    }
}
