// Stand-in for androidx ViewCompat.performReceiveContent: the view receives the content; null means all was taken.
package androidx.core.view;

import android.view.ContentInfo;

import widget.EditTextView;

public final class M_2 {
    private M_2() {}

    public static Object f(EditTextView view, Object content) {
        return view.performReceiveContent((ContentInfo) content);
    }
}
