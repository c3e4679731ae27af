package app.bridge;

import emojifont.ExecutorLoaderCallback;
import emojifont.FontEmojiConfig;
import emojifont.FontMetadataLoader;

import runtime.BaseFunction;

import android.webkit.ValueCallback;

import com.capacitorjs.plugins.splashscreen.SplashScreen;
import com.capacitorjs.plugins.splashscreen.SplashScreenSettings;
import com.capacitorjs.plugins.statusbar.StatusBarPlugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.dorrovel.pos.InjazHardwarePlugin;

import emojiconfig.DefaultEmojiConfig;

import emojiinit.BackgroundLoader;

import emojiload.LoaderCallback;

import functions.Producer;

import ui.HostActivity;

import io.capawesome.capacitorjs.plugins.androidedgetoedgesupport.EdgeToEdgePlugin;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

import work.ExecutionListener;
import work.Processor;
import work.WorkToken;
import work.WorkerWrapper;

import futures.Completer;
import futures.SafeFuture;

import workmodel.RuntimeExtras;
import workmodel.WorkId;
import workmodel.WorkIds;
import workmodel.WorkLauncher;

/**
 * One runnable serving several unrelated tasks. type picks the task, and each field is cast to
 * whatever that task expects, so a mismatched field throws ClassCastException in run().
 */
public final class PluginTask implements Runnable {
    // Selects which task run() performs; the meaning of the other fields depends on it.
    public final int type;
    public final Object target;
    public final Object first;
    public final Object second;

    public PluginTask(Object target, Object first, Object second, int type) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Waits for the worker's future, then unregisters the worker and reports its result to every
     * execution listener.
     */
    private final void completeRequest() {
        Processor processor = (Processor) this.target;
        SafeFuture future = (SafeFuture) this.first;
        WorkerWrapper worker = (WorkerWrapper) this.second;
        boolean needsReschedule;
        // Fails with NullPointerException before blocking if target is null.
        processor.getClass();
        try {
            needsReschedule = ((Boolean) future.delegate.get()).booleanValue();
        } catch (InterruptedException ignored) {
            needsReschedule = true;
        } catch (ExecutionException e) {
            needsReschedule = true;
        }
        // Removal and notification happen together under processor.lock, so listeners see the
        // worker already removed.
        synchronized (processor.lock) {
            WorkId id = WorkIds.idOf(worker.workSpec);
            String str = id.workSpecId;
            // Removes the entry only if it still maps to this worker, so a newer worker under the
            // same id is kept.
            if (processor.findWorker(str) == worker) {
                processor.removeWorker(str);
            }
            Logger.get().getClass();
            for (ExecutionListener listener : (ArrayList<ExecutionListener>) processor.executionListeners) {
                listener.onExecuted(id, needsReschedule);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                StatusBarPlugin.setOverlaysWebView((StatusBarPlugin) this.target, (Boolean) this.first, (PluginCall) this.second);
                return;
            case 1:
                EdgeToEdgePlugin.setBackgroundColor((EdgeToEdgePlugin) this.target, (String) this.first, (PluginCall) this.second);
                return;
            case 2:
                {
                    BackgroundLoader loader = (BackgroundLoader) this.target;
                    LoaderCallback callback = (LoaderCallback) this.first;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) this.second;
                    loader.getClass();
                    try {
                        FontEmojiConfig config = DefaultEmojiConfig.create(loader.context);
                        // Thrown inside the try so the catch below reports it like any other load
                        // failure.
                        if (config == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontMetadataLoader metadataLoader = (FontMetadataLoader) config.metadataLoader;
                        // The executor is stored under the loader's own lock.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = executor;
                        }
                        config.metadataLoader.load(new ExecutorLoaderCallback(callback, executor));
                    } catch (Throwable th) {
                        callback.onFailed(th);
                        executor.shutdown();
                    }
                    return;
                }
            case 3:
                SplashScreen.show((SplashScreen) this.target, (HostActivity) this.first, (SplashScreenSettings) this.second);
                return;
            case 4:
                MockCordovaWebViewImpl.evaluateJavascript((MockCordovaWebViewImpl) this.target, (String) this.first, (ValueCallback) this.second);
                return;
            case 5:
                // The call comes from second and the string from first, the reverse of the field
                // order used elsewhere.
                InjazHardwarePlugin.handleCall((InjazHardwarePlugin) this.target, (PluginCall) this.second, (String) this.first);
                return;
            case 6:
                // The producer runs only while the flag is unset; its result or thrown error
                // completes the Completer.
                if (!((AtomicBoolean) this.target).get()) {
                    try {
                        ((Completer) this.first).set(((Producer) this.second).produce());
                    } catch (Throwable th) {
                        ((Completer) this.first).setException(th);
                    }
                }
                return;
            case 7:
                if (!((AtomicBoolean) this.target).get()) {
                    try {
                        ((Completer) this.first).set(((Producer) this.second).produce());
                    } catch (Throwable th2) {
                        ((Completer) this.first).setException(th2);
                    }
                }
                return;
            case 8:
                this.completeRequest();
                return;
            // Every type above 8 starts work through the launcher's processor.
            default:
                ((Processor) ((WorkLauncher) this.target).processor).startWork((WorkToken) this.first, (RuntimeExtras) this.second);
                return;
        }
    }

    /**
     * Always builds a type 7 task. The producer must be a BaseFunction, otherwise the cast throws
     * ClassCastException.
     */
    public PluginTask(AtomicBoolean target, Completer first, Producer second) {
        this.type = 7;
        this.target = target;
        this.first = first;
        this.second = (BaseFunction) second;
    }
}
