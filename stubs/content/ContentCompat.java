// Stand-in for androidx's IME content wrapper (field info) and its API 31 ContentInfo builder.
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import androidx.core.view.c_2;

public class ContentCompat extends c_2 {
    public Object info;
    private ContentInfo.Builder builder;

    public ContentCompat(Object info) {
        this.info = info;
    }

    public ContentCompat(ClipData clip, int source) {
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void o(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void m(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public Object e() {
        return builder.build();
    }
}
