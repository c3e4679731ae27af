// Stand-in for the splash screen plugin: a dialog over the activity for the set duration.
package com.capacitorjs.plugins.splashscreen;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import ui.HostActivity;

public class SplashScreen {
    private Dialog dialog;

    public static void show(SplashScreen splash, HostActivity activity, SplashScreenSettings settings) {
        splash.dialog = new Dialog(activity);
        splash.dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(splash.dialog::dismiss, settings.showDuration);
    }

    public static boolean isVisible(SplashScreen splash) {
        return splash.dialog != null && splash.dialog.isShowing();
    }
}
