// Stand-in for androidx DefaultEmojiCompatConfig: the installed emoji font provider's config, or null.
package emojiconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import emojifont.FontEmojiConfig;
import emojifont.FontMetadataLoader;

import java.util.List;

public final class DefaultEmojiConfig {
    private DefaultEmojiConfig() {}

    public static FontEmojiConfig create(Context context) {
        List<ResolveInfo> providers = context.getPackageManager()
            .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        // Takes the first provider found; androidx only accepts one from a system-installed
        // package.
        if (providers.isEmpty()) {
            return null;
        }
        return new FontEmojiConfig(new FontMetadataLoader(context, providers.get(0).providerInfo));
    }
}
