// Stand-in for the live-update plugin's download service: one manifest file at a time, hash checked.
package ee.talteza.capacitor_updater;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.IntConsumer;

import network.HttpResponse;
import networkchain.RequestChain;

public class DownloadService {

    /** A manifest file: fetched from downloadUrl, or copied from the built-in assets when it has none. */
    public static final class ManifestDownloadTask {
        public final String downloadUrl;

        public ManifestDownloadTask(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }

    static void processManifestTask(DownloadService service, AssetManager assetManager, ManifestDownloadTask task,
            String fileName, String fileHash, AtomicLong downloadedBytes, int totalFiles, String targetPath, AtomicBoolean hasError) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            File target = new File(targetPath, fileName);
            target.getParentFile().mkdirs();
            long size;
            try (InputStream in = task.downloadUrl == null ? assetManager.open(fileName) : new URL(task.downloadUrl).openStream();
                 OutputStream out = new DigestOutputStream(new FileOutputStream(target), digest)) {
                size = in.transferTo(out);
            }
            StringBuilder hex = new StringBuilder();
            IntConsumer hexOut = new StringBuilderProgressConsumer(hex);
            for (byte b : digest.digest()) {
                hexOut.accept(b);
            }
            if (!hex.toString().equalsIgnoreCase(fileHash)) {
                throw new IOException("Hash mismatch for " + fileName);
            }
            downloadedBytes.addAndGet(size);
        } catch (Exception e) {
            hasError.set(true);
        }
    }

    static void appendToBuilder(StringBuilder builder, int value) {
        builder.append(String.format("%02x", value & 0xff));
    }

    static HttpResponse interceptPrimary(RequestChain chain) {
        return chain.proceed(chain.request());
    }

    static HttpResponse interceptSecondary(RequestChain chain) {
        return interceptPrimary(chain);
    }
}
