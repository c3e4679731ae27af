// Stand-in for the edge-to-edge plugin: sets the window's background colour, then resolves the call.
package io.capawesome.capacitorjs.plugins.androidedgetoedgesupport;

import android.graphics.Color;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "EdgeToEdge")
public class EdgeToEdgePlugin extends Plugin {
    public static void setBackgroundColor(EdgeToEdgePlugin plugin, String color, PluginCall call) {
        plugin.getActivity().getWindow().getDecorView().setBackgroundColor(Color.parseColor(color));
        call.resolve();
    }
}
