/*
 * Exposes device hardware to the web layer as a Capacitor plugin. It reports device and permission
 * state, opens settings screens, creates and uses biometric-bound signing keys, keeps a
 * recovery-vault JSON in private preferences with a copy in the Downloads collection, and prints
 * over Bluetooth RFCOMM, raw TCP or the system print manager. Blocking work (key generation,
 * signing, vault I/O, socket writes) runs on the single ioExecutor thread, so those jobs run one
 * at a time in the order they were submitted. Prompts and WebViews are built on the UI thread.
 * Enrolment and signing share a key alias derived from the credential id, so only a credential
 * enrolled by biometricEnroll on this device can be signed with by biometricSign.
 */
package com.dorrovel.pos;

import keys.KeyParamsHelper;

import auth.AuthenticatorHelper;

import android.Manifest;
import android.app.backup.BackupManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import host.HostActivity;

import biometric.SignPrompt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import prompt.AuthCallback;
import prompt.AuthResult;
import prompt.PromptInfoBuilder;

import biometrics.BiometricManagerHelper;
import biometrics.CryptoHolder;

import content.ContextHelper;

import signing.SignContext;

/**
 * The aliases declared here are the names that requestPermissionForAlias, requestAllPermissions
 * and getPermissionState work with. The "bluetooth" alias asks for connect and scan together, so
 * one request covers both.
 */
@CapacitorPlugin(
    name = "InjazHardware",
    permissions = {
        @Permission(alias = "camera", strings = {Manifest.permission.CAMERA}),
        @Permission(
            alias = "bluetooth",
            strings = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}
        ),
        @Permission(alias = "notifications", strings = {Manifest.permission.POST_NOTIFICATIONS})
    }
)
public class InjazHardwarePlugin extends Plugin {

    // One private preferences file holds both the vault payload and the onboarding flag, so
    // clearing it resets both.
    private static final String VAULT_PREFS = "injaz_recovery_vault";
    private static final String VAULT_KEY_JSON = "vault_payload_v1";
    private static final String VAULT_KEY_ONBOARDED = "permissions_onboarded_v1";
    // The backup is found later by display name alone. The relative path below is applied only
    // when a new Downloads entry is inserted.
    private static final String MEDIA_BACKUP_FILENAME = "DorroVelPOS_Recovery.json";
    private static final String MEDIA_BACKUP_REL_PATH =
        Environment.DIRECTORY_DOWNLOADS + "/DorroVelPOS";

    // Service-record UUID for the first Bluetooth connect attempt in runPrintBluetooth. A
    // reflective channel-1 socket is the fallback when that attempt fails.
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // Appended after the receipt bytes, on the same stream, whenever a print call passes
    // openDrawer=true, in both the Bluetooth and the TCP paths.
    private static final byte[] CASH_DRAWER_KICK = new byte[] {
        0x1B, 'p', 0x00, 0x19, (byte) 0xFA
    };

    // With a single thread, a slow printer connect or sleep delays any vault load, vault save or
    // signing job queued behind it, and the reverse.
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    // Off-screen print views, held until their page has finished and is handed to the print manager
    private final Set<WebView> printViews = new HashSet<>();

    // Opened fresh on each call; MODE_PRIVATE keeps the file readable only by this app.
    private SharedPreferences getVaultPrefs() {
        return getContext().getSharedPreferences(VAULT_PREFS, Context.MODE_PRIVATE);
    }

    // Before Android 12 (S) BLUETOOTH_CONNECT is not a runtime permission, so it is reported as
    // granted without asking.
    private boolean hasBluetoothConnectPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return ContextHelper.checkPermission(
            getContext(),
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED;
    }

    // Before Android 13 (TIRAMISU) POST_NOTIFICATIONS is not a runtime permission, so it counts as
    // granted.
    private boolean hasNotificationsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return ContextHelper.checkPermission(
            getContext(),
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED;
    }

    // Camera has no version gate; it is checked on every API level.
    private boolean hasCameraPermission() {
        return ContextHelper.checkPermission(
            getContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED;
    }

    @PluginMethod
    public void getDeviceInfo(PluginCall call) {
        // Uses the smaller screen side, so rotation does not change the answer. For example, 800dp
        // gives true and 411dp gives false.
        boolean isTablet =
            getContext()
                .getResources()
                .getConfiguration().smallestScreenWidthDp >= 600;

        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : "";
        // A manufacturer reported as "unknown" (any case) is blanked so it is never prefixed to
        // the model name.
        if ("unknown".equalsIgnoreCase(manufacturer)) {
            manufacturer = "";
        }

        // A null model becomes "Android", so prettyModel is never empty in practice.
        String model = Build.MODEL != null ? Build.MODEL.trim() : "Android";
        String prettyModel = model;
        // Prefixes the manufacturer only when the model does not already start with it, ignoring
        // case. For example, maker "acme" with model "X1" becomes "acme X1" and then "Acme X1".
        // Model "ACME X1" stays as it is.
        if (
            manufacturer.isEmpty() == false &&
            !model.toLowerCase().startsWith(manufacturer.toLowerCase())
        ) {
            prettyModel = (manufacturer + " " + model).trim();
        }
        // Upper-cases only the first character and leaves the rest untouched.
        if (prettyModel.isEmpty() == false) {
            prettyModel =
                Character.toUpperCase(prettyModel.charAt(0)) + prettyModel.substring(1);
        }

        JSObject result = new JSObject();
        result.put("manufacturer", manufacturer);
        result.put("model", model);
        result.put("prettyModel", prettyModel);
        // Falls back to the numeric SDK level, as text, when the release string is null.
        result.put(
            "androidVersion",
            Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : String.valueOf(Build.VERSION.SDK_INT)
        );
        result.put("sdkInt", Build.VERSION.SDK_INT);
        result.put("isTablet", isTablet);
        // Reads the flag written by markPermissionsOnboarded or requestHardwarePermissions; false
        // until either has run.
        result.put("permissionsOnboarded", getVaultPrefs().getBoolean(VAULT_KEY_ONBOARDED, false));
        result.put("cameraGranted", hasCameraPermission());
        result.put("bluetoothGranted", hasBluetoothConnectPermission());
        call.resolve(result);
    }

    @PluginMethod
    public void getPermissionsState(PluginCall call) {
        JSObject state = new JSObject();
        // This report uses only "granted" or "prompt". The value "denied" appears only in
        // permissionsCallback after a real request.
        state.put("camera", hasCameraPermission() ? "granted" : "prompt");
        state.put("bluetooth", hasBluetoothConnectPermission() ? "granted" : "prompt");
        state.put("notifications", hasNotificationsPermission() ? "granted" : "prompt");
        state.put("sdkInt", Build.VERSION.SDK_INT);
        call.resolve(state);
    }

    @PluginMethod
    public void markPermissionsOnboarded(PluginCall call) {
        getVaultPrefs().edit().putBoolean(VAULT_KEY_ONBOARDED, true).apply();
        JSObject result = new JSObject();
        result.put("ok", true);
        call.resolve(result);
    }

    @PluginMethod
    public void getSecurityPosture(PluginCall call) {
        // A build counts as hardened when the FLAG_DEBUGGABLE bit is clear. Whether a debugger is
        // connected is checked live on each call, separately.
        boolean releaseHardened = (getContext().getApplicationInfo().flags
            & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        boolean debuggerAttached = Debug.isDebuggerConnected();
        JSObject result = new JSObject();
        result.put("releaseHardened", releaseHardened);
        result.put("debuggerAttached", debuggerAttached);
        call.resolve(result);
    }

    @PluginMethod
    public void openAppSettings(PluginCall call) {
        try {
            // Targets this app's own details page through a package: URI. NEW_TASK is added
            // because the start goes through the context rather than an activity.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            JSObject result = new JSObject();
            result.put("ok", true);
            call.resolve(result);
        } catch (Exception e) {
            call.reject("تعذّر فتح إعدادات التطبيق: " + e.getMessage());
        }
    }

    @PluginMethod
    public void openBiometricSettings(PluginCall call) {
        try {
            Intent intent;
            // ACTION_BIOMETRIC_ENROLL exists only from Android 11 (R); older levels go straight to
            // the security settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
            } else {
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            JSObject result = new JSObject();
            result.put("ok", true);
            call.resolve(result);
        } catch (Exception e) {
            // Fall back to the general security settings screen
            try {
                // Runs on any failure of the first attempt, even when that attempt was already the
                // security screen. The call is rejected only if this second start also throws.
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                JSObject result = new JSObject();
                result.put("ok", true);
                call.resolve(result);
            } catch (Exception fallbackError) {
                call.reject("تعذّر فتح إعدادات البصمة: " + fallbackError.getMessage());
            }
        }
    }

    @PluginMethod
    public void requestHardwarePermissions(PluginCall call) {
        // The flag is set before any prompt is shown, so it becomes true whatever the user
        // answers.
        getVaultPrefs().edit().putBoolean(VAULT_KEY_ONBOARDED, true).apply();

        // "camera" and "bluetooth" request just that alias. Any other value, including the default
        // "all", checks all three. When nothing is missing the call resolves with the current
        // state, using the granted/prompt wording.
        String target = call.getString("target", "all");
        if ("camera".equals(target)) {
            if (hasCameraPermission()) {
                getPermissionsState(call);
                return;
            }
            requestPermissionForAlias("camera", call, "permissionsCallback");
            return;
        }
        if ("bluetooth".equals(target)) {
            if (hasBluetoothConnectPermission()) {
                getPermissionsState(call);
                return;
            }
            requestPermissionForAlias("bluetooth", call, "permissionsCallback");
            return;
        }

        // Requests every declared alias at once if even one is missing. For example, camera
        // granted but notifications missing on API 33 still shows the combined request.
        boolean needBt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasBluetoothConnectPermission();
        boolean needCam = !hasCameraPermission();
        boolean needNotif = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasNotificationsPermission();

        if (needBt || needCam || needNotif) {
            requestAllPermissions(call, "permissionsCallback");
            return;
        }
        getPermissionsState(call);
    }

    // Shared result handler for every request made by requestHardwarePermissions. Each permission
    // is checked again after the dialog, so one missing answer comes out as "denied".
    @PermissionCallback
    private void permissionsCallback(PluginCall call) {
        JSObject state = new JSObject();
        // Camera counts as granted if either Capacitor's recorded state or the direct context
        // check says so.
        state.put("camera", getPermissionState("camera") == PermissionState.GRANTED || hasCameraPermission() ? "granted" : "denied");
        state.put("bluetooth", hasBluetoothConnectPermission() ? "granted" : "denied");
        state.put("notifications", hasNotificationsPermission() ? "granted" : "denied");
        state.put("sdkInt", Build.VERSION.SDK_INT);
        call.resolve(state);
    }

    // The same credentialId always maps to the same keystore alias, which ties enrolment to later
    // signing.
    private String keyAliasFor(String credentialId) {
        return "injaz_bio_v1_" + credentialId;
    }

    @PluginMethod
    public void biometricStatus(PluginCall call) {
        BiometricManagerHelper bm = BiometricManagerHelper.from(getContext());
        // Two probes are made: strong biometrics alone, then weak biometrics or the device
        // PIN/pattern/password.
        int strong = bm.canAuthenticate(Authenticators.BIOMETRIC_STRONG);
        int weak = bm.canAuthenticate(Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL);

        JSObject result = new JSObject();
        // Success on either probe wins. For example, strong reporting NONE_ENROLLED while weak
        // succeeds through a screen lock gives reason "ready" with strong=false. The result is
        // "not_enrolled" only when neither probe succeeds and at least one reports no enrolment.
        if (strong == BiometricManager.BIOMETRIC_SUCCESS || weak == BiometricManager.BIOMETRIC_SUCCESS) {
            result.put("available", true);
            result.put("enrolled", true);
            result.put("strong", strong == BiometricManager.BIOMETRIC_SUCCESS);
            result.put("reason", "ready");
        } else if (strong == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED || weak == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            result.put("available", true);
            result.put("enrolled", false);
            result.put("strong", false);
            result.put("reason", "not_enrolled");
        } else {
            result.put("available", false);
            result.put("enrolled", false);
            result.put("strong", false);
            result.put("reason", "no_hardware");
        }
        call.resolve(result);
    }

    @PluginMethod
    public void biometricEnroll(PluginCall call) {
        String credentialId = call.getString("credentialId", "").trim();
        String staffName = call.getString("staffName", "حساب الموظف").trim();
        // Ids shorter than 16 characters after trimming are refused before any prompt is shown.
        if (credentialId.length() < 16) {
            call.reject("معرّف البصمة غير صالح");
            return;
        }
        HostActivity activity = getActivity();
        if (activity == null) {
            call.reject("النافذة غير نشطة حالياً");
            return;
        }
        BiometricManagerHelper bm = BiometricManagerHelper.from(getContext());
        // This one flag decides both which authenticators the prompt allows and whether the new
        // key requires user authentication for each use.
        boolean strong = bm.canAuthenticate(Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;

        // BiometricPrompt is constructed and shown on the UI thread. Errors thrown there are
        // caught inside this lambda and reject the call.
        activity.runOnUiThread(() -> {
            try {
                BiometricPrompt prompt = new BiometricPrompt(
                    activity,
                    ContextHelper.mainExecutor(getContext()),
                    new AuthCallback() {
                        @Override
                        public void onAuthenticationSucceeded(AuthResult result) {
                            // Key generation is moved off the main-thread callback onto
                            // ioExecutor. The call resolves or rejects from that thread.
                            ioExecutor.execute(() -> {
                                try {
                                    String alias = keyAliasFor(credentialId);
                                    KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                                        KeyProperties.KEY_ALGORITHM_EC,
                                        "AndroidKeyStore"
                                    );
                                    // An EC P-256 key for SHA-256 signing. Per-use authentication
                                    // is required only when strong biometrics were available,
                                    // which lets the signing flow unlock it through a crypto
                                    // object.
                                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                                        alias,
                                        KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY
                                    )
                                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                                        .setDigests(KeyProperties.DIGEST_SHA256)
                                        .setUserAuthenticationRequired(strong);

                                    // Extra builder configuration through KeyParamsHelper is
                                    // applied only on Android 7 (N) and later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        KeyParamsHelper.configure(builder);
                                    }
                                    kpg.initialize(builder.build());
                                    KeyPair kp = kpg.generateKeyPair();
                                    // The public key's X.509 SubjectPublicKeyInfo encoding is
                                    // returned as URL-safe Base64 without padding or line breaks.
                                    // The server keeps it to verify later signatures.
                                    String spki = Base64.encodeToString(
                                        kp.getPublic().getEncoded(),
                                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
                                    );
                                    JSObject out = new JSObject();
                                    out.put("credentialId", credentialId);
                                    out.put("publicKeySpki", spki);
                                    call.resolve(out);
                                } catch (Exception e) {
                                    call.reject("تعذّر توليد مفتاح البصمة الآمن: " + e.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // Prompt errors, including user cancel, reject with the framework's
                            // numeric error code as the reject code, in text form.
                            call.reject(errString.toString(), String.valueOf(errorCode));
                        }
                    }
                );

                // Strong-only when available. Otherwise weak biometrics or the device credential
                // are accepted.
                int authenticators = strong ? Authenticators.BIOMETRIC_STRONG : Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL;

                PromptInfoBuilder info = new PromptInfoBuilder();
                info.title = "تفعيل الدخول السريع بالبصمة";
                info.subtitle = staffName;
                info.authenticators = authenticators;
                // The cancel button text is set only for the strong-only prompt; the other set
                // includes DEVICE_CREDENTIAL.
                if (strong) {
                    info.negativeText = "إلغاء";
                }
                // No crypto object is passed: this prompt only gates key creation and does not
                // unlock any key.
                prompt.authenticate(info.build(), null);
            } catch (Exception e) {
                call.reject("تعذّر فتح مستشعر البصمة: " + e.getMessage());
            }
        });
    }

    @PluginMethod
    public void biometricSign(PluginCall call) {
        String credentialId = call.getString("credentialId", "").trim();
        String challenge = call.getString("challenge", "").trim();
        String staffName = call.getString("staffName", "تسجيل الدخول").trim();
        // Both id and challenge must be non-blank after trimming; staffName is only the prompt
        // subtitle.
        if (credentialId.isEmpty() || challenge.isEmpty()) {
            call.reject("بيانات التحقق غير مكتملة");
            return;
        }
        HostActivity activity = getActivity();
        if (activity == null) {
            call.reject("النافذة غير نشطة حالياً");
            return;
        }

        // The signed message binds challenge and credential. For example, challenge "abc" and id
        // "id1" give "injaz-bio-v1:abc:id1". A verifier must rebuild this exact UTF-8 string.
        String nonce = "injaz-bio-v1:" + challenge + ":" + credentialId;
        byte[] nonceBytes = nonce.getBytes(StandardCharsets.UTF_8);

        // The runnable is posted to the UI thread with the same values that the static
        // runBiometricSign bridge below accepts.
        activity.runOnUiThread(new PluginTask(this, credentialId, call, activity, nonceBytes, staffName));
    }

    // Static entry point that forwards to the private instance method with the same arguments.
    static void runBiometricSign(
        InjazHardwarePlugin plugin,
        String credentialId,
        PluginCall call,
        SignPrompt activity,
        byte[] nonceBytes,
        String staffName
    ) {
        plugin.runBiometricSign(credentialId, call, activity, nonceBytes, staffName);
    }

    private void runBiometricSign(
        String credentialId,
        PluginCall call,
        FragmentActivity activity,
        byte[] nonceBytes,
        String staffName
    ) {
        try {
            // The AndroidKeyStore needs load(null) before use. Its keys take no password, hence
            // the null in getKey.
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            String alias = keyAliasFor(credentialId);
            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, null);
            // The distinct KEY_MISSING code lets the caller tell "not enrolled on this device"
            // apart from prompt or signing failures.
            if (privateKey == null) {
                call.reject("مفتاح البصمة غير موجود على هذا الجهاز", "KEY_MISSING");
                return;
            }

            BiometricManagerHelper bm = BiometricManagerHelper.from(getContext());
            // Checked again at sign time, so the prompt matches the device's current biometric
            // state rather than the state at enrolment.
            boolean strong = bm.canAuthenticate(Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;

            // The Signature is initialised before the prompt so the strong path can wrap it in a
            // CryptoHolder for the prompt to unlock.
            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initSign(privateKey);

            BiometricPrompt prompt = new BiometricPrompt(
                activity,
                ContextHelper.mainExecutor(getContext()),
                new AuthCallback() {
                    @Override
                    public void onAuthenticationSucceeded(AuthResult result) {
                        // Signing itself runs on ioExecutor, handed the authentication result, the
                        // original Signature and the nonce.
                        ioExecutor.execute(new SignatureTask(result, sig, nonceBytes, call));
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        call.reject(errString.toString(), String.valueOf(errorCode));
                    }
                }
            );

            int authenticators = strong ? Authenticators.BIOMETRIC_STRONG : Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL;

            if (strong) {
                PromptInfoBuilder strongInfo = new PromptInfoBuilder();
                strongInfo.title = "الدخول السريع بالبصمة";
                strongInfo.subtitle = staffName;
                strongInfo.negativeText = "إلغاء";
                strongInfo.authenticators = authenticators;

                PromptInfoBuilder info = strongInfo.build();
                CryptoHolder cryptoHolder = new CryptoHolder(sig);
                // An authenticator value of 0 is treated as strong. The checks then apply the
                // prompt's crypto rules: weak biometrics cannot unlock a crypto object, and device
                // credential can only do so from Android 11 (R). Either violation throws and the
                // outer catch rejects.
                int auth =
                    info.authenticators == 0 ? Authenticators.BIOMETRIC_STRONG : info.authenticators;
                if ((auth & Authenticators.BIOMETRIC_WEAK) == Authenticators.BIOMETRIC_WEAK) {
                    throw new IllegalArgumentException(
                        "Crypto-based authentication is not supported for Class 2 (Weak) biometrics."
                    );
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (AuthenticatorHelper.isDeviceCredential(auth)) {
                        throw new IllegalArgumentException(
                            "Crypto-based authentication is not supported for device credential prior to API 30."
                        );
                    }
                }

                // Returning here keeps the non-crypto prompt below from also being shown.
                prompt.authenticate(info, cryptoHolder);
                return;
            }

            // Without strong biometrics no crypto object is attached. Signing then uses the
            // Signature initialised above directly once the prompt succeeds.
            PromptInfoBuilder weakInfo = new PromptInfoBuilder();
            weakInfo.title = "الدخول السريع";
            weakInfo.subtitle = staffName;
            weakInfo.authenticators = authenticators;
            prompt.authenticate(weakInfo.build(), null);
        } catch (Exception e) {
            call.reject("تعذّر التحقق من البصمة: " + e.getMessage());
        }
    }

    /** The signing step of biometricSign, run by SignatureTask once the prompt has authenticated. */
    static void signAfterAuthentication(SignContext result, Signature sig, byte[] nonceBytes, PluginCall call) {
        try {
            // Prefer the signature unlocked by the prompt, if any
            Signature signed = sig;
            // A crypto object is present only when the strong prompt was shown with a
            // CryptoHolder; otherwise the original Signature is kept.
            CryptoHolder crypto = result.cryptoObject;
            if (crypto != null) {
                Signature unlocked = crypto.signature;
                if (unlocked != null) {
                    signed = unlocked;
                }
            }
            // The whole nonce goes in one update followed by a single sign, which consumes the
            // initialised Signature.
            signed.update(nonceBytes);
            byte[] signature = signed.sign();
            JSObject out = new JSObject();
            // The ECDSA signature is returned as URL-safe, unpadded, unwrapped Base64, the same
            // encoding as the enrolment public key.
            out.put(
                "signature",
                Base64.encodeToString(
                    signature,
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
                )
            );
            call.resolve(out);
        } catch (Exception e) {
            call.reject("تعذّر توقيع جلسة البصمة: " + e.getMessage());
        }
    }

    @PluginMethod
    public void biometricUnlock(PluginCall call) {
        // Unlock involves no key at all: success of the prompt alone resolves ok=true.
        String staffName = call.getString("staffName", "فك قفل الشاشة").trim();
        HostActivity activity = getActivity();
        if (activity == null) {
            call.reject("النافذة غير نشطة حالياً");
            return;
        }
        BiometricManagerHelper bm = BiometricManagerHelper.from(getContext());
        // Uses the same authenticator choice as enrolment and signing.
        boolean strong = bm.canAuthenticate(Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;

        activity.runOnUiThread(() -> {
            try {
                BiometricPrompt prompt = new BiometricPrompt(
                    activity,
                    ContextHelper.mainExecutor(getContext()),
                    new AuthCallback() {
                        @Override
                        public void onAuthenticationSucceeded(AuthResult result) {
                            JSObject out = new JSObject();
                            out.put("ok", true);
                            call.resolve(out);
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            call.reject(errString.toString(), String.valueOf(errorCode));
                        }
                    }
                );

                int authenticators = strong ? Authenticators.BIOMETRIC_STRONG : Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL;
                PromptInfoBuilder info = new PromptInfoBuilder();
                info.title = "فك قفل الكاشير بالبصمة";
                info.subtitle = staffName;
                info.authenticators = authenticators;
                if (strong) {
                    info.negativeText = "إلغاء";
                }
                prompt.authenticate(info.build(), null);
            } catch (Exception e) {
                call.reject("تعذّر فك القفل بالبصمة: " + e.getMessage());
            }
        });
    }

    @PluginMethod
    public void loadRecoveryVault(PluginCall call) {
        // The vault read runs on ioExecutor, so it waits behind any save already queued and sees
        // that save's result.
        ioExecutor.execute(() -> runLoadRecoveryVault(call));
    }

    private void runLoadRecoveryVault(PluginCall call) {
        String payload = getVaultPrefs().getString(VAULT_KEY_JSON, "");
        String source = "prefs";

        // The Downloads copy is consulted only when preferences hold nothing and the API is 29 (Q)
        // or later. A recovered payload is written back to preferences so the next load comes from
        // "prefs".
        if ((payload == null || payload.isEmpty()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fromDownloads = readMediaStoreDownloadsBackup();
            if (fromDownloads != null && !fromDownloads.isEmpty()) {
                payload = fromDownloads;
                source = "downloads";
                getVaultPrefs().edit().putString(VAULT_KEY_JSON, payload).apply();
            }
        }

        JSObject result = new JSObject();
        // source is "prefs", "downloads" or "none". It is "none" whenever the returned payload is
        // empty.
        result.put("payload", payload != null ? payload : "");
        result.put("source", payload != null && !payload.isEmpty() ? source : "none");
        call.resolve(result);
    }

    @PluginMethod
    public void saveRecoveryVault(PluginCall call) {
        String payload = call.getString("payload", "");
        // An empty payload is refused before any write, so a save can never blank an existing
        // vault.
        if (payload == null || payload.isEmpty()) {
            call.reject("بيانات النسخة فارغة");
            return;
        }
        // The save is queued on ioExecutor with this plugin, the payload and the call. The static
        // handleCall below takes the same plugin, call and payload.
        ioExecutor.execute(new app.bridge.PluginTask(this, payload, call, 5));
    }

    // Static entry point that forwards to runSaveRecoveryVault.
    public static void handleCall(InjazHardwarePlugin plugin, PluginCall call, String payload) {
        plugin.runSaveRecoveryVault(payload, call);
    }

    private void runSaveRecoveryVault(String payload, PluginCall call) {
        try {
            // commit() writes synchronously on this worker thread, so preferences are updated
            // before the Downloads copy and before the call resolves.
            getVaultPrefs().edit().putString(VAULT_KEY_JSON, payload).commit();

            try {
                // Tells the platform backup service that data changed; any failure is swallowed.
                BackupManager.dataChanged(getContext().getPackageName());
            } catch (Exception ignored) {
                // Android Google Backup remains best-effort only.
            }

            // savedToDownloads is false below API 29 or on any MediaStore failure, yet the call
            // still resolves ok=true because preferences were saved.
            boolean mediaStoreSaved = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaStoreSaved = writeMediaStoreDownloadsBackup(payload);
            }

            JSObject result = new JSObject();
            result.put("ok", true);
            result.put("savedToDownloads", mediaStoreSaved);
            call.resolve(result);
        } catch (Exception e) {
            call.reject("تعذّر حفظ خزنة الاسترجاع: " + e.getMessage());
        }
    }

    private boolean writeMediaStoreDownloadsBackup(String json) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        try {
            ContentResolver resolver = getContext().getContentResolver();
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            Uri existing = null;

            // Looks the backup up by display name only. When several entries match, the first row
            // returned is overwritten.
            try (Cursor cursor = resolver.query(
                collection,
                new String[] { MediaStore.Downloads._ID },
                MediaStore.Downloads.DISPLAY_NAME + "=?",
                new String[] { MEDIA_BACKUP_FILENAME },
                null
            )) {
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    existing = ContentUris.withAppendedId(collection, id);
                }
            }

            // A new entry is created under the app's Downloads subfolder only when no entry with
            // that name was found.
            if (existing == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, MEDIA_BACKUP_FILENAME);
                values.put(MediaStore.Downloads.MIME_TYPE, "application/json");
                values.put(MediaStore.Downloads.RELATIVE_PATH, MEDIA_BACKUP_REL_PATH);
                existing = resolver.insert(collection, values);
            }

            if (existing == null) {
                return false;
            }

            // Mode "wt" truncates, so a shorter payload does not leave the tail of an older,
            // longer one behind.
            try (OutputStream out = resolver.openOutputStream(existing, "wt")) {
                if (out == null) {
                    return false;
                }
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            }
        } catch (Exception ignored) {
            // Every failure, including a missing or unwritable entry, is reported as false rather
            // than thrown.
            return false;
        }
    }

    // Every failure path returns "" and never null, which the caller treats the same as "no
    // backup".
    private String readMediaStoreDownloadsBackup() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            ContentResolver resolver = getContext().getContentResolver();
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

            try (Cursor cursor = resolver.query(
                collection,
                new String[] { MediaStore.Downloads._ID },
                MediaStore.Downloads.DISPLAY_NAME + "=?",
                new String[] { MEDIA_BACKUP_FILENAME },
                null
            )) {
                // No matching entry, or a null cursor, counts as no backup.
                if (cursor == null || !cursor.moveToFirst()) {
                    return "";
                }
                long id = cursor.getLong(0);
                Uri uri = ContentUris.withAppendedId(collection, id);
                try (InputStream in = resolver.openInputStream(uri)) {
                    if (in == null) {
                        return "";
                    }
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // Bytes are gathered in 4096-byte chunks and decoded once at the end, so a
                    // multi-byte UTF-8 character split across chunks still decodes correctly.
                    byte[] chunk = new byte[4096];
                    int read;
                    while ((read = in.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                    }
                    return buffer.toString("UTF-8");
                }
            }
        } catch (Exception ignored) {
            return "";
        }
    }

    @PluginMethod
    public void listBluetoothPrinters(PluginCall call) {
        // Without connect permission the request is made first, and listing continues in
        // afterBtListPermission.
        if (!hasBluetoothConnectPermission()) {
            requestPermissionForAlias("bluetooth", call, "afterBtListPermission");
            return;
        }
        resolveBondedPrinters(call);
    }

    @PermissionCallback
    private void afterBtListPermission(PluginCall call) {
        // Still missing after the dialog means the user refused, so the call is rejected instead
        // of returning an empty list.
        if (!hasBluetoothConnectPermission()) {
            call.reject("يلزم منح إذن البلوتوث للوصول إلى الطابعات المقترنة");
            return;
        }
        resolveBondedPrinters(call);
    }

    // Prefers the BluetoothManager service and uses the static default adapter only when that
    // service is unavailable.
    private android.bluetooth.BluetoothAdapter resolveBluetoothAdapter() {
        android.bluetooth.BluetoothManager manager =
            (android.bluetooth.BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            return manager.getAdapter();
        }
        return android.bluetooth.BluetoothAdapter.getDefaultAdapter();
    }

    private void resolveBondedPrinters(PluginCall call) {
        android.bluetooth.BluetoothAdapter adapter = resolveBluetoothAdapter();
        JSONArray printers = new JSArray();
        // A missing or disabled adapter still resolves, with enabled=false and an empty printer
        // list.
        if (adapter != null && adapter.isEnabled()) {
            Set<android.bluetooth.BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (android.bluetooth.BluetoothDevice device : bonded) {
                    String name = device.getName() != null ? device.getName() : "Bluetooth Printer";
                    String address = device.getAddress() != null ? device.getAddress() : "";
                    // The inner-printer flag is true when the name equals "InnerPrinter" (ignoring
                    // case) or the address equals the fixed address shown.
                    boolean sunmiInner =
                        "InnerPrinter".equalsIgnoreCase(name) ||
                        "00:11:22:33:44:55".equalsIgnoreCase(address);
                    JSObject item = new JSObject();
                    item.put("name", name);
                    item.put("address", address);
                    item.put("isSunmiInner", sunmiInner);
                    printers.put(item);
                }
            }
        }
        JSObject result = new JSObject();
        result.put("enabled", adapter != null && adapter.isEnabled());
        result.put("printers", printers);
        call.resolve(result);
    }

    @PluginMethod
    public void printBluetooth(PluginCall call) {
        String address = call.getString("address", "").trim();
        String dataBase64 = call.getString("dataBase64", "");
        // Boolean.TRUE.equals treats a null option as false.
        boolean openDrawer = Boolean.TRUE.equals(call.getBoolean("openDrawer", false));
        // Checked on the calling thread so obviously bad calls are rejected before anything is
        // queued.
        if (dataBase64.isEmpty()) {
            call.reject("لا توجد بيانات طباعة لإرسالها");
            return;
        }
        if (!hasBluetoothConnectPermission()) {
            call.reject("يرجى منح إذن البلوتوث أولاً من إعدادات الطابعة");
            return;
        }
        ioExecutor.execute(() -> runPrintBluetooth(call, address, dataBase64, openDrawer));
    }

    private void runPrintBluetooth(
        PluginCall call,
        String address,
        String dataBase64,
        boolean openDrawer
    ) {
        BluetoothSocket socket = null;
        try {
            android.bluetooth.BluetoothAdapter adapter = resolveBluetoothAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                call.reject("البلوتوث متوقف — يرجى تشغيل البلوتوث في الجهاز أولاً");
                return;
            }
            android.bluetooth.BluetoothDevice device = null;
            // An address is used only if it validates once upper-cased. Anything else, including
            // empty, falls back to choosing among bonded devices.
            if (!address.isEmpty() && BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
                device = adapter.getRemoteDevice(address.toUpperCase());
            } else {
                Set<android.bluetooth.BluetoothDevice> bonded = adapter.getBondedDevices();
                if (bonded != null && !bonded.isEmpty()) {
                    android.bluetooth.BluetoothDevice fallback = null;
                    for (android.bluetooth.BluetoothDevice item : bonded) {
                        String name = item.getName() != null ? item.getName() : "";
                        // Picks the first bonded device, in the set's iteration order, whose name
                        // matches any of these fragments, ignoring case. For example, "XP-58"
                        // matches "xp-". The short "rp" fragment matches many names.
                        if (
                            "InnerPrinter".equalsIgnoreCase(name) ||
                            name.toLowerCase().contains("print") ||
                            name.toLowerCase().contains("pos") ||
                            name.toLowerCase().contains("xp-") ||
                            name.toLowerCase().contains("rp")
                        ) {
                            fallback = item;
                            break;
                        }
                    }
                    // With no name match, any bonded device is used rather than failing.
                    if (fallback == null) {
                        fallback = bonded.iterator().next();
                    }
                    device = fallback;
                }
            }
            if (device == null) {
                call.reject("لا توجد طابعة بلوتوث مقترنة — اقترن بالطابعة من بلوتوث الجهاز ثم اخترها");
                return;
            }
            // Any ongoing discovery is stopped before connecting.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }

            // Decoding happens before connecting; malformed Base64 throws and is rejected by the
            // outer catch.
            byte[] payload = android.util.Base64.decode(dataBase64, android.util.Base64.DEFAULT);
            // The service-record connect is tried first. On failure the half-open socket is closed
            // and the reflective channel-1 socket is tried. A failure of that second connect
            // reaches the outer catch.
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (Exception connectError) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception closeError) {
                        // ignore
                    }
                }
                socket = (BluetoothSocket) device.getClass()
                    .getMethod("createRfcommSocket", int.class)
                    .invoke(device, 1);
                if (socket == null) {
                    throw connectError;
                }
                socket.connect();
            }

            OutputStream out = socket.getOutputStream();
            int offset = 0;
            // Writes in chunks of at most 1024 bytes. For example, 2500 bytes go out as 1024, 1024
            // and 452.
            while (offset < payload.length) {
                int chunk = Math.min(1024, payload.length - offset);
                out.write(payload, offset, chunk);
                offset += chunk;
            }
            if (openDrawer) {
                out.write(CASH_DRAWER_KICK);
            }
            out.flush();
            // Waits 200 ms after flushing so the last bytes can reach the printer before the
            // socket is closed.
            Thread.sleep(200);
            out.close();
            socket.close();

            JSObject result = new JSObject();
            result.put("ok", true);
            result.put("bytes", payload.length);
            // Reports the printer by name, or by address when it has no name.
            result.put("printer", device.getName() != null ? device.getName() : device.getAddress());
            call.resolve(result);
        } catch (Exception e) {
            // Any failure after the socket was created closes it before rejecting, so no RFCOMM
            // channel stays open.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                    // ignore
                }
            }
            call.reject("تعذّر الاتصال بطابعة البلوتوث: " + e.getMessage());
        }
    }

    /** Sends the decoded bytes over a raw TCP socket to host:port. */
    @PluginMethod
    public void printTcp(PluginCall call) {
        String host = call.getString("host", "").trim();
        // Port 9100 is used when none is given. Host and port are checked on the calling thread,
        // while name resolution happens on the worker.
        int port = call.getInt("port", 9100);
        String dataBase64 = call.getString("dataBase64", "");
        boolean openDrawer = Boolean.TRUE.equals(call.getBoolean("openDrawer", false));

        if (host.isEmpty() || dataBase64.isEmpty()) {
            call.reject("عنوان IP للطابعة أو بيانات الإيصال غير مكتملة");
            return;
        }
        if (port < 1 || port > 65535) {
            call.reject("رقم منفذ الطابعة غير صالح");
            return;
        }

        ioExecutor.execute(() -> {
            try {
                InetAddress addr = InetAddress.getByName(host);
                // Loopback, wildcard and link-local addresses are refused after resolution, so a
                // host name resolving to one of them is refused too. All other addresses are
                // accepted.
                if (addr.isLoopbackAddress() || addr.isAnyLocalAddress() || addr.isLinkLocalAddress()) {
                    call.reject("عنوان IP للطابعة الشبكية يجب أن يكون ضمن الشبكة المحلية (مثل 192.168.x.x)");
                    return;
                }

                byte[] payload = android.util.Base64.decode(dataBase64, android.util.Base64.DEFAULT);
                try (Socket socket = new Socket()) {
                    // Connect gives up after 5 seconds; 8 seconds is set as the read timeout.
                    socket.connect(new InetSocketAddress(addr, port), 5000);
                    socket.setSoTimeout(8000);
                    // try-with-resources closes the stream and then the socket, on success or on
                    // error.
                    try (OutputStream out = socket.getOutputStream()) {
                        out.write(payload);
                        if (openDrawer) {
                            out.write(CASH_DRAWER_KICK);
                        }
                        out.flush();
                    }
                }

                JSObject result = new JSObject();
                result.put("ok", true);
                result.put("bytes", payload.length);
                result.put("mode", "native-tcp");
                call.resolve(result);
            } catch (Exception e) {
                call.reject("تعذّر الاتصال بطابعة الشبكة (" + host + ":" + port + "): " + e.getMessage());
            }
        });
    }

    @PluginMethod
    public void printHtml(PluginCall call) {
        String html = call.getString("html", "");
        // A default job name is used when none is given; it names both the print adapter and the
        // print job.
        String jobName = call.getString("jobName", "Injaz POS Receipt");
        if (html.isEmpty()) {
            call.reject("محتوى الطباعة فارغ");
            return;
        }
        if (getActivity() == null) {
            call.reject("النافذة غير نشطة حالياً");
            return;
        }

        // Posted to the UI thread with the same plugin, call, job name and html that the static
        // runPrintHtml below accepts.
        getActivity().runOnUiThread(new SignatureTask(this, call, jobName, html));
    }

    // Static entry point that forwards to the private runPrintHtml.
    static void runPrintHtml(InjazHardwarePlugin plugin, PluginCall call, String jobName, String html) {
        plugin.runPrintHtml(call, jobName, html);
    }

    private void runPrintHtml(PluginCall call, String jobName, String html) {
        try {
            WebView webView = new WebView(getActivity());
            // JavaScript is disabled, so scripts in the receipt HTML never run; only static markup
            // is printed.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The view leaves the retention set as soon as its page has loaded. From then
                    // on the print adapter created from it is what holds on to it.
                    printViews.remove(view);
                    try {
                        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                        if (printManager == null) {
                            call.reject("خدمة الطباعة غير متوفرة على هذا الجهاز");
                            return;
                        }
                        // The call resolves once the job is handed to the print manager, before
                        // the user confirms or the printer finishes.
                        android.print.PrintDocumentAdapter adapter = view.createPrintDocumentAdapter(jobName);
                        printManager.print(jobName, adapter, new android.print.PrintAttributes.Builder().build());
                        JSObject result = new JSObject();
                        result.put("ok", true);
                        call.resolve(result);
                    } catch (Exception e) {
                        call.reject("تعذّر فتح مدير الطباعة: " + e.getMessage());
                    }
                }
            });
            // The view is added to the set before loading starts, so a strong reference exists for
            // as long as the page is loading.
            printViews.add(webView);
            // Relative URLs in the HTML resolve against the fixed base URL given here.
            webView.loadDataWithBaseURL("https://localhost/", html, "text/html", "UTF-8", null);
        } catch (Exception e) {
            call.reject("خطأ أثناء تجهيز مستند الطباعة: " + e.getMessage());
        }
    }
}
