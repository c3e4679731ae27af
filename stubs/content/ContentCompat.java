// Stand-in for androidx's IME content wrapper (field info) and its API 31 ContentInfo builder.
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import androidx.core.view.BuilderCompat;

public class ContentCompat extends BuilderCompat {
    public Object info;
    private ContentInfo.Builder builder;

    public ContentCompat(Object info) {
        this.info = info;
    }

    public ContentCompat(ClipData clip, int source) {
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public Object build() {
        return builder.build();
    }
}
