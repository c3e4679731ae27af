/*
 * Drives MainActivity under Robolectric as the web page would. It posts Capacitor-style JSON
 * messages to the activity's Bridge, then polls the main looper and the WebView's last evaluated
 * JavaScript until a reply carrying the same callbackId appears. Between polls it answers
 * permission requests and biometric prompts according to userAgrees. Tests call data or error,
 * which assert success or failure of an InjazHardware method, or listen and event for plugin
 * events. The constructor must run first: it installs MemoryKeyStoreProvider when no
 * AndroidKeyStore provider exists and registers the media content provider before the activity is
 * set up.
 */
package com.dorrovel.pos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import java.security.Security;
import java.util.Arrays;
import keystore.MemoryKeyStoreProvider;
import media.DownloadsProvider;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Plays the web layer and the user: starts MainActivity with the host's parts, sends messages, answers prompts. */
public final class WebLayer {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /**
     * Read at every prompt: false denies all requested permissions and makes the biometric prompt
     * end with an error.
     */
    public boolean userAgrees = true;
    /**
     * Source of generated callback ids; the pre-increment makes the first one c1.
     */
    private int nextId;

    public WebLayer() {
        // Checked first, so later instances in the same JVM reuse the provider already registered.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new MemoryKeyStoreProvider());
        }
        Robolectric.setupContentProvider(DownloadsProvider.class, "media");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    public WebView webView() {
        return activity.getBridge().getWebView();
    }

    public JSONObject data(String method, String options) throws Exception {
        return answer(method, options, true).getJSONObject("data");
    }

    public JSONObject error(String method, String options) throws Exception {
        return answer(method, options, false).getJSONObject("error");
    }

    private JSONObject answer(String method, String options, boolean success) throws Exception {
        JSONObject answer = send(new JSONObject().put("pluginId", "InjazHardware").put("methodName", method)
            .put("options", new JSONObject(options)));
        // The whole reply is the assertion message, so a failure shows what the bridge returned.
        assertEquals(answer.toString(), success, answer.getBoolean("success"));
        return answer;
    }

    /** The data of a listener's latest event (its callbackId is the event name), or null. */
    public JSONObject event(String eventName) throws Exception {
        JSONObject answer = lastAnswerTo(eventName);
        return answer == null ? null : answer.getJSONObject("data");
    }

    public void listen(String pluginId, String event) {
        activity.getBridge().postMessage("{\"callbackId\":\"" + event + "\",\"pluginId\":\"" + pluginId
            + "\",\"methodName\":\"addListener\",\"options\":{\"eventName\":\"" + event + "\"}}");
    }

    private JSONObject lastAnswerTo(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView()).getLastEvaluatedJavascript();
        // Only the last evaluated script is examined, so a reply must be seen before another
        // script replaces it. The JSON is the text between the first '(' and the last ')' of the
        // fromNative call.
        return js == null || !js.contains("\"callbackId\":\"" + callbackId + "\"") ? null
            : new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    public JSONObject send(JSONObject message) throws Exception {
        // A callbackId given by the caller is kept (listen uses event names); otherwise the next
        // cN is used.
        String callbackId = message.optString("callbackId", "c" + ++nextId);
        activity.getBridge().postMessage(message.put("callbackId", callbackId).toString());
        // Polls every 5 ms for up to 15 s. Bridge posts replies to the main looper, which
        // lastAnswerTo idles, and prompts are answered between polls so a method waiting on a
        // permission or biometric answer can finish.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            JSONObject answer = lastAnswerTo(callbackId);
            if (answer != null) {
                return answer;
            }
            answerPrompts();
        }
        throw new AssertionError("no answer to " + message);
    }

    private void answerPrompts() {
        ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
            // Both records of the request are taken off, so the next poll does not answer the same
            // request again.
            shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).getNextStartedActivity();
            String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // A new int array is all zeros, which is PERMISSION_GRANTED, so no fill is needed when
            // the user agrees.
            int[] results = new int[names.length];
            if (userAgrees) {
                shadowOf(activity.getApplication()).grantPermissions(names);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
        if (ShadowBiometricPrompt.getCurrentPrompt() != null && userAgrees) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Cancelled by user");
        }
    }
}
