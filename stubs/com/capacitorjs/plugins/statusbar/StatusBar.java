// Stand-in for the status bar plugin's implementation class and its change listener.
package com.capacitorjs.plugins.statusbar;

public class StatusBar {
    public interface ChangeListener {
        void onChange(String eventName, StatusBarInfo info);
    }
}
