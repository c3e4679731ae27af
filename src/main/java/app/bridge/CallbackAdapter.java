package app.bridge;

import splash.KeepOnScreenCondition;

import runtime.Checks;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.BuilderCompat;
import androidx.core.view.BuilderCompatImpl;
import androidx.core.view.ViewCompat;

import com.capacitorjs.plugins.splashscreen.SplashScreen;
import com.capacitorjs.plugins.statusbar.StatusBar;
import com.capacitorjs.plugins.statusbar.StatusBarInfo;
import com.capacitorjs.plugins.statusbar.StatusBarPlugin;

import content.ContentCompat;

import inputcontent.InputContentInfoImpl;

import sqlite.OpenHelper;
import sqlite.OpenHelperConfiguration;
import sqlite.OpenHelperFactory;

import sqlitecallback.OpenHelperCallback;

import sqliteframework.FrameworkOpenHelper;

import widget.EditTextView;

/**
 * One adapter for several callback interfaces. target must be a SplashScreen, Context,
 * EditTextView or StatusBarPlugin, matching the method that is called.
 */
public final class CallbackAdapter implements OpenHelperFactory,
        KeepOnScreenCondition,
        StatusBar.ChangeListener {
    // Receiver whose type depends on which interface method is called.
    public final Object target;

    public CallbackAdapter(final Object target) {
        this.target = target;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return SplashScreen.isVisible((SplashScreen) this.target);
    }

    @Override
    public OpenHelper create(final OpenHelperConfiguration configuration) {
        final Context context = (Context) this.target;
        final OpenHelperCallback callback = configuration.callback;
        Checks.checkParameter("callback", callback);
        final String name = configuration.name;
        // A null or empty database name is rejected before any helper is built.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new FrameworkOpenHelper(context, name, callback, true, true);
    }

    public boolean commitContent(final ContentCompat content, final int n, final Bundle bundle) {
        Bundle bundle2 = bundle;
        // On API 25 and later, when bit 0x1 of the flags is set, permission is requested first; if
        // that request fails, the content is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (n & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfoImpl) content.info).requestPermission();
            }
            catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                return false;
            }
            final Parcelable parcelable = (Parcelable) ((InputContentInfoImpl) content.info).unwrap();
            // The caller's bundle is copied rather than changed, and a new one is made when none
            // is given.
            if (bundle == null) {
                bundle2 = new Bundle();
            }
            else {
                bundle2 = new Bundle(bundle);
            }
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        BuilderCompat builder;
        // API 31 and later build with ContentCompat, older builds with BuilderCompatImpl. Both paths use the
        // same clip data and the input-method source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = new ContentCompat(new ClipData(((InputContentInfoImpl) content.info).getDescription(), new ClipData.Item(((InputContentInfoImpl) content.info).getContentUri())), ContentInfo.SOURCE_INPUT_METHOD);
        }
        else {
            final BuilderCompatImpl compatBuilder = new BuilderCompatImpl();
            builder = compatBuilder;
            compatBuilder.clip = new ClipData(((InputContentInfoImpl) content.info).getDescription(), new ClipData.Item(((InputContentInfoImpl) content.info).getContentUri()));
            compatBuilder.source = ContentInfo.SOURCE_INPUT_METHOD;
        }
        builder.setLinkUri(((InputContentInfoImpl) content.info).getLinkUri());
        builder.setExtras(bundle2);
        // Reports success only when ViewCompat.performReceiveContent returns null.
        return ViewCompat.performReceiveContent((EditTextView) this.target, builder.build()) == null;
    }

    @Override
    public void onChange(final String s, final StatusBarInfo statusBarInfo) {
        StatusBarPlugin.notifyChange((StatusBarPlugin) this.target, s, statusBarInfo);
    }
}
