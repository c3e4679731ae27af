/*
 * Robolectric tests of the live-update pieces on the app's MainActivity. They cover the
 * PluginUpdater callbacks into CapacitorUpdaterPlugin's listeners, and the DispatchRunnable and
 * PluginTask actions selected by an integer. They also cover dialog and shake-menu behaviour,
 * download interception, file copying with a hash check, and worker scheduling. Steps that depend
 * on time advance the main looper by exact durations, so delays can be checked to the millisecond.
 */
package com.dorrovel.pos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import static androidx.lifecycle.Lifecycle.Event.*;
import androidx.lifecycle.*;
import ee.talteza.capacitor_updater.*;
import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.*;
import network.HttpResponse;
import networkchain.RequestChain;
import org.junit.Test;
import org.robolectric.shadows.*;
import work.WorkRecord;

public class LiveUpdateTest extends AppTest {
    /**
     * Registered through the bridge, so plugin.implementation is the updater the bridge actually
     * uses.
     */
    private final CapacitorUpdaterPlugin plugin = (CapacitorUpdaterPlugin) web.activity.getBridge().registerPlugin(CapacitorUpdaterPlugin.class);

    private AlertDialog dialog() {
        return new AlertDialog.Builder(web.activity).setMessage("menu").show();
    }

    @Test
    public void updaterCallbacksReachThePluginsListeners() throws Exception {
        List.of("download", "failed", "downloadComplete", "directUpdateFinish", "installNext").forEach(event -> web.listen("CapacitorUpdater", event));
        CapgoUpdater updater = plugin.implementation;
        // The test runs on the main thread, so runOnUiThread runs the runnable at once and the
        // event can be read immediately.
        updater.notifyDownload("b1", 40);
        assertEquals(40, web.event("download").getInt("percent"));
        updater.notifyListeners("failed", Map.of("version", "1.2"));
        assertEquals("1.2", web.event("failed").getString("version"));
        updater.backgroundDownloadSettled(new BundleInfo("b2", "1.3"), "ready");
        assertEquals("b2", web.event("downloadComplete").getString("id"));
        updater.directUpdateFinish(new BundleInfo("b3", "1.4"));
        assertEquals("b3", web.event("directUpdateFinish").getString("id"));
        // nextBundleReady ignores its bundle, so only the presence of installNext is checked.
        updater.nextBundleReady(new BundleInfo("b4", "1.5"));
        assertNotNull(web.event("installNext"));
        // Clearing the activity makes both notify methods drop their events and log one warning
        // each, which gives two log entries.
        plugin.implementation.activity = null;
        updater.notifyDownload("b1", 50);
        updater.notifyListeners("failed", Map.of());
        assertNull(web.event("download"));
        assertEquals(2, ShadowLog.getLogsForTag("CapacitorUpdater").size());
    }

    @Test
    public void dispatchRunnableDialogClicksAndShakeMenuTaskRunEachAction() throws Exception {
        // Mode 0 shows a native prompt with the given message.
        new DispatchRunnable(new NativeUpdatePrompt(web.activity), 0, "Update ready").run();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update ready", shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog other = dialog();
        boolean[] ran = {false, false};
        other.setOnCancelListener(d -> ran[1] = true);
        // Mode 1 cancels the clicked dialog; the cancel listener has fired by the time the looper
        // has run.
        new DialogClickHandler(1).onClick(other, DialogInterface.BUTTON_POSITIVE);
        // Mode 1 dispatch delays the runnable by 100 ms: after 99 ms it has not run, and one more
        // millisecond runs it.
        new DispatchRunnable(100, 1, (Runnable) () -> ran[0] = true).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertFalse(ran[0] || prompt.isShowing() || other.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ran[0] && ran[1]);
        // Mode 2 starts an activity whose data is the given URL.
        new DispatchRunnable(plugin, 2, new URL("https://updates.example/app")).run();
        assertEquals("https://updates.example/app", shadowOf(web.activity).getNextStartedActivity().getDataString());
        LifecycleRegistry registry = new LifecycleRegistry(web.activity);
        List<Lifecycle.Event> seen = new ArrayList<>();
        registry.addObserver((LifecycleEventObserver) (owner, event) -> seen.add(event));
        // Mode 3 feeds the events to the registry in array order.
        new DispatchRunnable(registry, 3, new LifecycleEvent[] {new LifecycleEvent(ON_CREATE), new LifecycleEvent(ON_START)}).run();
        assertEquals(List.of(ON_CREATE, ON_START), seen);
        ShakeMenu menu = new ShakeMenu(web.activity);
        AlertDialog dialog = dialog();
        new DispatchRunnable(dialog, 4, "Downloading 40%").run();
        assertEquals("Downloading 40%", shadowOf(dialog).getMessage());
        new DispatchRunnable(menu, 5, new IOException("offline")).run();
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        // Mode 6 dismisses each dialog in the array and skips the null entry.
        new DispatchRunnable(menu, 6, new AlertDialog[] {dialog, null}).run();
        assertFalse(dialog.isShowing());
        AlertDialog chooser = dialog();
        // Choosing a bundle from the menu closes the chooser and reloads the web view exactly
        // once.
        new PluginTask(menu, chooser, "b2", web.activity.getBridge(), plugin.implementation, new BundleInfo("b2", "1.3")).run();
        assertFalse(chooser.isShowing());
        assertEquals(1, shadowOf(web.webView()).getReloadInvocations());
    }

    @Test
    public void downloadPartsPassOnCountAndCheck() throws Exception {
        RequestChain chain = new RequestChain() {
            public String request() {
                return "https://updates.example/app.zip";
            }

            public HttpResponse proceed(String request) {
                return new HttpResponse(200, request);
            }
        };
        // Both dispatcher modes pass the request on and return the chain's response unchanged.
        assertEquals(chain.request(), new DownloadServiceDispatcher(0).intercept(chain).body);
        assertEquals(chain.request(), new DownloadServiceDispatcher(1).intercept(chain).body);
        File source = new File(web.activity.getCacheDir(), "app.js");
        File target = web.activity.getFilesDir();
        Files.writeString(source.toPath(), "abc");
        AtomicLong bytes = new AtomicLong(10);
        AtomicBoolean failed = new AtomicBoolean();
        // This is the SHA-256 of "abc"; the second pass changes its first byte, so that pass must
        // fail the check.
        String sha256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        for (String hash : new String[] {sha256, "00" + sha256.substring(2)}) {
            // Across both passes the byte counter rises only by the three bytes of "abc", from 10
            // to 13.
            new DownloadTaskRunnable(new DownloadService(), web.activity.getAssets(), new DownloadService.ManifestDownloadTask(
                source.toURI().toString()), "www/app.js", hash, bytes, 1, target.getPath(), failed).run();
            assertEquals(hash != sha256, failed.get());
        }
        assertEquals("abc", Files.readString(new File(target, "www/app.js").toPath()));
        assertEquals(13, bytes.get());
        StringBuilder hex = new StringBuilder();
        StringBuilderProgressConsumer consumer = new StringBuilderProgressConsumer(hex);
        // Each value is appended as two lowercase hex digits: 0x0f gives 0f and -1 gives ff.
        consumer.accept(0x0f);
        consumer.accept(-1);
        assertEquals("0fff", hex.toString());
    }

    @Test
    public void workIsScheduledCancelledAndFiltered() {
        // Mode 0 schedules work named download and mode 1 cancels it. WorkInfoFilter 0 matches
        // only the scheduled record and filter 1 only the cancelled one.
        new WorkerTaskRunnable(web.activity, "download", 0).run();
        WorkRecord work = DownloadWorkerManager.WORK.get("download");
        assertTrue(new WorkInfoFilter(0).test(work) && !new WorkInfoFilter(1).test(work));
        new WorkerTaskRunnable(web.activity, "download", 1).run();
        assertTrue(!new WorkInfoFilter(0).test(work) && new WorkInfoFilter(1).test(work));
    }
}
