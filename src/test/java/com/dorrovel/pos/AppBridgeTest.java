/*
 * Robolectric tests that run the app's bridge tasks and adapters against the MainActivity held by
 * the inherited WebLayer. They check the effects on the window, the main looper, the web view,
 * futures, the work processor, SQLite and input content. Most steps build a PluginTask (or
 * StatusBarTask or StatusBarValueTask) whose trailing integer selects the action, run it
 * synchronously on the test thread, and then read platform state back. CallbackAdapter likewise
 * wraps different targets (a splash screen, the activity, a text field, a plugin) and exposes the
 * matching callback.
 */
package com.dorrovel.pos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.ClipDescription;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.view.inputmethod.InputContentInfo;
import app.bridge.*;
import app.bridge.PluginTask;
import com.capacitorjs.plugins.splashscreen.*;
import com.capacitorjs.plugins.statusbar.*;
import com.getcapacitor.*;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import content.ContentCompat;
import emojiinit.BackgroundLoader;
import emojiload.LoaderCallback;
import functions.Producer;
import futures.*;
import inputcontent.InputContentInfoImpl;
import io.capawesome.capacitorjs.plugins.androidedgetoedgesupport.EdgeToEdgePlugin;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import runtime.BaseFunction;
import sqlite.OpenHelperConfiguration;
import sqlitecallback.OpenHelperCallback;
import widget.EditTextView;
import work.*;
import workmodel.*;

public class AppBridgeTest extends AppTest {
    /**
     * The Window is fetched once at construction, so every window assertion reads this same
     * object.
     */
    private final Window window = web.activity.getWindow();

    /**
     * Every call targets StatusBar.set with an empty JSON payload; only the callbackId differs
     * between uses.
     */
    private PluginCall call(String callbackId) {
        return new PluginCall(web.activity.getBridge(), callbackId, "StatusBar", "set", new JSONObject());
    }

    /**
     * Registering through the bridge returns the instance the bridge itself will use, cast to the
     * requested type.
     */
    private <T extends Plugin> T plugin(Class<T> type) {
        return type.cast(web.activity.getBridge().registerPlugin(type));
    }

    @Test
    public void statusBarAndEdgeToEdgeTasksSetTheWindow() throws Exception {
        StatusBarPlugin bar = plugin(StatusBarPlugin.class);
        // The trailing argument selects the action: 1 hides the bar and sets FLAG_FULLSCREEN, and
        // 0 shows it and clears that flag.
        new StatusBarTask(bar, call("hide"), 1).run();
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        new StatusBarTask(bar, call("show"), 0).run();
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new StatusBarValueTask(bar, "#112233", call("color"), 0).run();
        assertEquals(Color.parseColor("#112233"), window.getStatusBarColor());
        new StatusBarValueTask(bar, "LIGHT", call("style"), 1).run();
        // The mask 24 covers the light status bar bit (8) and the light navigation bar bit (16);
        // LIGHT must leave only the status bar bit set.
        assertEquals(8, window.getInsetsController().getSystemBarsAppearance() & 24);
        new PluginTask(bar, true, call("overlay"), 0).run();
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        new PluginTask(plugin(EdgeToEdgePlugin.class), "#445566", call("edge"), 1).run();
        // Edge-to-edge mode 1 paints the decor view background, so the colour is read back from
        // its ColorDrawable.
        assertEquals(Color.parseColor("#445566"), ((ColorDrawable) window.getDecorView().getBackground()).getColor());
        assertNotNull(web.event("edge"));
    }

    @Test
    public void splashShowsForItsDurationWhileKeptOnScreen() {
        SplashScreen splash = new SplashScreen();
        CallbackAdapter condition = new CallbackAdapter(splash);
        assertFalse(condition.shouldKeepOnScreen());
        // Mode 3 shows the splash with default settings and holds it on screen until the main
        // looper has advanced past its duration; one second of idle time is enough to release it.
        new PluginTask(splash, web.activity, new SplashScreenSettings(), 3).run();
        assertTrue(condition.shouldKeepOnScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(condition.shouldKeepOnScreen());
    }

    @Test
    public void emojiLoadFailsCleanlyWithoutAFontProvider() {
        Throwable[] failure = new Throwable[1];
        // A single-thread pool is used because the loader must shut it down after failing, which
        // the final assertion checks.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        new PluginTask(new BackgroundLoader(web.activity), new LoaderCallback() {
            @Override
            public void onLoaded(Object font) {}

            @Override
            public void onFailed(Throwable error) {
                failure[0] = error;
            }
        }, executor, 2).run();
        // With no font provider available, loading ends in onFailed with a message that begins
        // with the provider name, and the executor is shut down.
        assertTrue(failure[0].getMessage().startsWith("EmojiCompat font provider") && executor.isShutdown());
    }

    @Test
    public void javascriptIsEvaluatedInTheWebView() {
        new PluginTask(new MockCordovaWebViewImpl(web.webView()), "document.title", null, 4).run();
        // Mode 4 hands the script text to the WebView for evaluation; the shadow records the
        // script itself, not its result.
        assertEquals("document.title", shadowOf(web.webView()).getLastEvaluatedJavascript());
    }

    @Test
    public void completerTakesTheProducersResultOrErrorUnlessCancelled() {
        Completer[] completers = {new Completer(), new Completer(), new Completer()};
        // The AtomicBoolean acts as a cancellation flag: false lets the producer run, and its
        // return value completes the future.
        new PluginTask(new AtomicBoolean(), completers[0], (Producer) () -> "total", 6).run();
        // This task takes no mode argument; a throwing BaseFunction must complete the future
        // exceptionally instead of propagating the exception.
        new PluginTask(new AtomicBoolean(), completers[1], new BaseFunction() {
            @Override
            public Object produce() throws Exception {
                throw new IOException("offline");
            }
        }).run();
        // The flag is already true, so the producer is skipped and the future never completes.
        new PluginTask(new AtomicBoolean(true), completers[2], (Producer) () -> "total", 6).run();
        assertEquals("total", completers[0].future.getNow(null));
        assertTrue(completers[1].future.isCompletedExceptionally());
        assertFalse(completers[2].future.isDone());
    }

    @Test
    public void finishedWorkerIsRemovedAndItsListenersTold() {
        Processor processor = new Processor();
        WorkLauncher launcher = new WorkLauncher(processor);
        // Mode 9 starts work for the id sync through the launcher, which puts a worker into the
        // processor.
        new PluginTask(launcher, new WorkToken(new WorkId("sync")), new RuntimeExtras(), 9).run();
        WorkerWrapper worker = processor.findWorker("sync");
        List<String> told = new ArrayList<>();
        processor.executionListeners.add((id, reschedule) -> told.add(id.workSpecId + " " + reschedule));
        // Mode 8 finishes the worker using the future's Boolean as the reschedule flag. Here false
        // is passed to the listeners and the worker is removed.
        new PluginTask(processor, new SafeFuture(CompletableFuture.completedFuture(false)), worker, 8).run();
        assertNull(processor.findWorker("sync"));
        new PluginTask(launcher, new WorkToken(new WorkId("sync")), new RuntimeExtras(), 9).run();
        // The earlier worker is finished with a failed future. The listeners see reschedule true,
        // and the worker started just before can still be found by id.
        new PluginTask(processor, new SafeFuture(CompletableFuture.failedFuture(new IOException())), worker, 8).run();
        assertNotNull(processor.findWorker("sync"));
        assertEquals(List.of("sync false", "sync true"), told);
    }

    @Test
    public void createBuildsAWorkingHelperInTheNoBackupDirectory() {
        CallbackAdapter adapter = new CallbackAdapter(web.activity);
        OpenHelperCallback callback = new OpenHelperCallback(1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sale (total INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
        // Opening a writable database creates the file, and it lands in the no-backup files
        // directory.
        adapter.create(new OpenHelperConfiguration("pos.db", callback)).getWritableDatabase();
        assertTrue(new File(web.activity.getNoBackupFilesDir(), "pos.db").exists());
        // An empty name is rejected with IllegalArgumentException and a null callback with
        // NullPointerException, before any file is touched.
        assertThrows(IllegalArgumentException.class, () -> adapter.create(new OpenHelperConfiguration("", callback)));
        assertThrows(NullPointerException.class, () -> adapter.create(new OpenHelperConfiguration("x.db", null)));
    }

    @Test
    public void committedContentReachesTheField() {
        EditTextView field = new EditTextView(web.activity);
        ContentInfo[] received = new ContentInfo[1];
        field.setOnReceiveContentListener(new String[] {"image/*"}, (view, payload) -> {
            received[0] = payload;
            return null;
        });
        Uri image = Uri.parse("content://media/external/images/1");
        ContentCompat content = new ContentCompat(new InputContentInfoImpl(new InputContentInfo(image,
            new ClipDescription("logo", new String[] {"image/png"}), Uri.parse("https://pos.example/r/1"))));
        Bundle extras = new Bundle();
        CallbackAdapter adapter = new CallbackAdapter(field);
        // With flag 0, the payload carries the clip URI and the link URI but no extras.
        assertTrue(adapter.commitContent(content, 0, extras));
        assertEquals(image, received[0].getClip().getItemAt(0).getUri());
        assertEquals("https://pos.example/r/1", received[0].getLinkUri().toString());
        assertTrue(received[0].getExtras().isEmpty());
        // With flag 1, the InputContentInfo is added under a compat key to the payload's own
        // extras, and the caller's Bundle stays empty.
        assertTrue(adapter.commitContent(content, 1, extras));
        assertTrue(received[0].getExtras().containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO") && extras.isEmpty());
    }

    @Test
    public void statusBarChangeReachesTheListeners() throws Exception {
        CallbackAdapter adapter = new CallbackAdapter(plugin(StatusBarPlugin.class));
        StatusBarInfo info = new StatusBarInfo();
        info.style = "DARK";
        // The listener is subscribed first so that web.event can return the payload the adapter
        // emits.
        web.listen("StatusBar", "statusBarChanged");
        // onChange emits the StatusBarInfo fields as the event payload, so the style set above
        // comes back as a string.
        adapter.onChange("statusBarChanged", info);
        assertEquals("DARK", web.event("statusBarChanged").getString("style"));
    }
}
