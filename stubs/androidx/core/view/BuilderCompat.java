// Stand-in for androidx ContentInfoCompat.Builder: link, extras, build.
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public abstract class BuilderCompat {
    public abstract void setLinkUri(Uri linkUri);

    public abstract void setExtras(Bundle extras);

    public abstract Object build();
}
