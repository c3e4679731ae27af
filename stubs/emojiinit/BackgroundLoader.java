// Stand-in for androidx EmojiCompat's background loader.
package emojiinit;

import android.content.Context;

public class BackgroundLoader {
    public final Context context;

    public BackgroundLoader(Context context) {
        this.context = context;
    }
}
