package app.compat;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import activity.BackCallback;

public abstract class BackCompat {

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        // Throws ClassCastException unless callback is an OnBackInvokedCallback.
        return (OnBackInvokedCallback) callback;
    }

    public static Object getChosenComponent(Intent intent) {
        // Returns null when the intent lacks the extra.
        return intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class); }

    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L); }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        // Registered at priority 1000000; callbacks with higher priority receive back events
        // before lower ones.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback); }
}
