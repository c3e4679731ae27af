/*
 * A Runnable that defers one of two static calls, chosen by the mode its constructor sets. Mode 0
 * runs biometric signing on InjazHardwarePlugin, and mode 1 selects a bundle on ShakeMenu. Both
 * constructors fill the same untyped fields with their own argument kinds, and run casts them
 * back, so each field's real type depends on mode.
 */
package com.dorrovel.pos;

import android.app.AlertDialog;

import com.getcapacitor.Bridge;
import com.getcapacitor.PluginCall;

import ee.talteza.capacitor_updater.BundleInfo;
import ee.talteza.capacitor_updater.CapgoUpdater;
import ee.talteza.capacitor_updater.ShakeMenu;

import biometric.SignPrompt;

public final class PluginTask implements Runnable {
    public final int mode;
    public final Object target;     // InjazHardwarePlugin | ShakeMenu
    public final String name;
    public final Object call;       // PluginCall | Bridge
    public final Object owner;      // SignPrompt | CapgoUpdater
    public final Object data;       // byte[] | BundleInfo
    public final Object extra;      // String | AlertDialog

    @Override
    public void run() {
        // Only the two constructors set mode, to 0 or 1. The default branch therefore sees the
        // values from the ShakeMenu constructor.
        switch (mode) {
            case 0:
                InjazHardwarePlugin.runBiometricSign((InjazHardwarePlugin) target, name, (PluginCall) call, (SignPrompt) owner, (byte[]) data, (String) extra);
                return;
            default:
                BundleInfo bundleInfo = (BundleInfo) data;
                String bundleId = name;
                Bridge bridge = (Bridge) call;
                CapgoUpdater updater = (CapgoUpdater) owner;
                // The argument order differs from the field order: the dialog is held in extra but
                // passed second.
                ShakeMenu.selectBundle((ShakeMenu) target, (AlertDialog) extra, bundleId, bridge, updater, bundleInfo);
        }
    }

    public PluginTask(InjazHardwarePlugin plugin, String credentialId, PluginCall call, SignPrompt activity, byte[] nonceBytes, String staffName) {
        this.mode = 0;

        this.target = plugin;
        this.name = credentialId;
        this.call = call;
        this.owner = activity;
        this.data = nonceBytes;
        this.extra = staffName;
    }

    /**
     * The fields here do not follow their names: the Bridge goes into call, the updater into
     * owner, and the dialog into extra.
     */
    public PluginTask(ShakeMenu menu, AlertDialog dialog, String bundleId, Bridge bridge, CapgoUpdater updater, BundleInfo bundleInfo) {
        this.mode = 1;

        this.target = menu;
        this.extra = dialog;
        this.name = bundleId;
        this.call = bridge;
        this.owner = updater;
        this.data = bundleInfo;
    }
}
