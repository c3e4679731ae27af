/*
 * Robolectric shadow for WebView: loading data with a base URL immediately runs the shadow's
 * successful page-load client callbacks, so code waiting for a loaded page can go on.
 */
package com.dorrovel.pos;

import android.webkit.WebView;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

/** The device's WebView: it finishes loading the data it is given. */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {
    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // The callbacks run before the shadow stores the loaded data.
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
