/*
 * Starts the Capacitor bridge activity with the hardware plugin registered and turns off WebView
 * debugging outside debuggable builds.
 */
package com.dorrovel.pos;

import android.os.Bundle;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration comes before super.onCreate, so the bridge created there includes the plugin.
    registerPlugin(InjazHardwarePlugin.class);
    super.onCreate(savedInstanceState);

    // Disable WebView contents debugging in non-debuggable builds.
    if ((getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
      WebView.setWebContentsDebuggingEnabled(false);
    }
  }
}
