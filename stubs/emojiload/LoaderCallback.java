// Stand-in for androidx EmojiCompat's metadata loader callback.
package emojiload;

public abstract class LoaderCallback {
    public abstract void onLoaded(Object font);

    public abstract void onFailed(Throwable error);
}
