// Stand-in for the status bar plugin's state.
package com.capacitorjs.plugins.statusbar;

public class StatusBarInfo {
    public String style;
    public String color;
    public boolean visible;
    public boolean overlays;
}
