// Stand-in for androidx ContentInfoCompat's builder before API 31: the built content is the builder's fields.
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public class d_2 extends c_2 {
    public ClipData c;
    public int d;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void o(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void m(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object e() {
        return this;
    }
}
