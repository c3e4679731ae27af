package com.dorrovel.pos;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * Plays the web layer and the user: starts MainActivity with the host's parts installed, sends
 * bridge messages, answers permission and biometric prompts, and waits for each answer.
 */
public final class WebLayer {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public boolean userAgrees = true;
    private int nextId;

    public WebLayer() {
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

    public JSONObject call(String method, String options) throws Exception {
        return send(new JSONObject().put("pluginId", "InjazHardware").put("methodName", method)
            .put("options", new JSONObject(options)));
    }

    /** The answer's data; fails unless the call succeeded. */
    public JSONObject data(String method, String options) throws Exception {
        JSONObject answer = call(method, options);
        if (!answer.getBoolean("success")) {
            throw new AssertionError(answer.toString());
        }
        return answer.getJSONObject("data");
    }

    /** The answer's error; fails unless the call was rejected. */
    public JSONObject error(String method, String options) throws Exception {
        JSONObject answer = call(method, options);
        if (answer.getBoolean("success")) {
            throw new AssertionError(answer.toString());
        }
        return answer.getJSONObject("error");
    }

    /** The latest answer in the web view, when it is for this callback (a listener's event). */
    public JSONObject lastAnswerTo(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = lastAnswer(callbackId);
        return answer == null ? null : answer.optJSONObject("data");
    }

    private JSONObject lastAnswer(String callbackId) throws Exception {
        String js = shadowOf(webView()).getLastEvaluatedJavascript();
        return js == null || !js.contains("\"callbackId\":\"" + callbackId + "\"") ? null
            : new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    /** Sends one message and returns the answer the bridge gives the web view for it. */
    public JSONObject send(JSONObject message) throws Exception {
        String callbackId = message.optString("callbackId", "c" + ++nextId);
        activity.getBridge().postMessage(message.put("callbackId", callbackId).toString());
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject answer = lastAnswer(callbackId);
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
            shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).getNextStartedActivity();
            String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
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
        if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            if (userAgrees) {
                ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            } else {
                ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Cancelled by user");
            }
        }
    }
}
