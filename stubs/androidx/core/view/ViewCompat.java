// Stand-in for androidx ViewCompat.performReceiveContent: the view receives the content; null means all was taken.
package androidx.core.view;

import android.view.ContentInfo;

import widget.EditTextView;

public final class ViewCompat {
    private ViewCompat() {}

    public static Object performReceiveContent(EditTextView view, Object content) {
        return view.performReceiveContent((ContentInfo) content);
    }
}
