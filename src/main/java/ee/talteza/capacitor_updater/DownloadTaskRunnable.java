/*
 * Captures everything one manifest file download needs, so the work can be passed around as a
 * Runnable and started later by a single call to DownloadService.processManifestTask. Only
 * references are stored, so changes made through the shared atomic counter and flag during run()
 * are seen by every other holder of those same objects.
 */
package ee.talteza.capacitor_updater;

import android.content.res.AssetManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadTaskRunnable implements Runnable {

    public final DownloadService service;
    public final AssetManager assetManager;
    public final DownloadService.ManifestDownloadTask task;
    public final String fileName;
    public final String fileHash;
    /**
     * Held by reference, so bytes counted during run() show up for any caller or task holding this
     * same counter.
     */
    public final AtomicLong downloadedBytes;
    public final int totalFiles;
    public final String targetPath;
    /**
     * Held by reference as well: a flag set during run() is visible to anything else holding this
     * object.
     */
    public final AtomicBoolean hasError;

    public DownloadTaskRunnable(
            DownloadService service,
            AssetManager assetManager,
            DownloadService.ManifestDownloadTask task,
            String fileName,
            String fileHash,
            AtomicLong downloadedBytes,
            int totalFiles,
            String targetPath,
            AtomicBoolean hasError
    ) {
        this.service = service;
        this.assetManager = assetManager;
        this.task = task;
        this.fileName = fileName;
        this.fileHash = fileHash;
        this.downloadedBytes = downloadedBytes;
        this.totalFiles = totalFiles;
        this.targetPath = targetPath;
        this.hasError = hasError;
    }

    @Override
    public final void run() {
        // Fields are passed in constructor order; fileName and fileHash are both Strings, so
        // swapping them here or in the constructor still compiles but mixes the values up.
        DownloadService.processManifestTask(
            this.service,
            this.assetManager,
            this.task,
            this.fileName,
            this.fileHash,
            this.downloadedBytes,
            this.totalFiles,
            this.targetPath,
            this.hasError
        );
    }
}
