// Stand-in for androidx ContentInfoCompat.Builder: link, extras, build.
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public abstract class c_2 {
    public abstract void o(Uri linkUri);

    public abstract void m(Bundle extras);

    public abstract Object e();
}
