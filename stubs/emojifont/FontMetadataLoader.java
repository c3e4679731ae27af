// Stand-in for androidx's font metadata loader: fetches the emoji font from its provider on the executor.
package emojifont;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.provider.FontRequest;
import android.provider.FontsContract;

import emojiload.LoaderCallback;

import java.util.concurrent.Executor;

public class FontMetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final ProviderInfo provider;

    public FontMetadataLoader(Context context, ProviderInfo provider) {
        this.context = context;
        this.provider = provider;
    }

    public void load(LoaderCallback callback) {
        synchronized (lock) {
            // The executor must be set first; androidx's loader makes its own background executor
            // when none is given.
            executor.execute(() -> {
                try {
                    FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null,
                        new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font"));
                    if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK || result.getFonts().length == 0) {
                        throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                    }
                    // Hands the font's Uri to onLoaded, where androidx hands a metadata repository
                    // built from the font.
                    callback.onLoaded(result.getFonts()[0].getUri());
                } catch (Throwable error) {
                    callback.onFailed(error);
                }
            });
        }
    }
}
