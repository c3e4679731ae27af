/*
 * A Runnable that defers one of two static InjazHardwarePlugin calls, chosen by mode. Mode 0
 * completes signing with a SignContext, a Signature and nonce bytes. Mode 1 prints HTML under a
 * job name. The shared fields hold different types in each mode, matching the constructor that set
 * them.
 */
package com.dorrovel.pos;

import com.getcapacitor.PluginCall;

import java.io.Serializable;
import java.security.Signature;

import signing.SignContext;

public final class SignatureTask implements Runnable {
    public final Object plugin;     // InjazHardwarePlugin | SignContext
    public final PluginCall call;
    public final Object signature;  // String | Signature
    public final Serializable payload; // String | byte[]

    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                InjazHardwarePlugin.signAfterAuthentication((SignContext) plugin, (Signature) signature, (byte[]) payload, call);
                return;
            default:
                // In this mode, signature holds the job name and payload holds the HTML, which is
                // why both casts are to String.
                InjazHardwarePlugin.runPrintHtml((InjazHardwarePlugin) plugin, call, (String) signature, (String) payload);
        }
    }

    public SignatureTask(InjazHardwarePlugin plugin, PluginCall call, String jobName, String html) {
        this.mode = 1;

        this.plugin = plugin;
        this.call = call;
        this.signature = jobName;
        this.payload = html;
    }

    /**
     * The parameter order differs from the other constructor: call comes last here, not second.
     */
    public SignatureTask(SignContext result, Signature signature, byte[] nonceBytes, PluginCall call) {
        this.mode = 0;

        this.plugin = result;
        this.signature = signature;
        this.payload = nonceBytes;
        this.call = call;
    }
}
