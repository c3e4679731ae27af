// Stand-in for androidx FrameworkSQLiteOpenHelper: the platform SQLiteOpenHelper, file in the no-backup directory.
package sqliteframework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import sqlite.OpenHelper;

import sqlitecallback.OpenHelperCallback;

public class FrameworkOpenHelper implements OpenHelper {
    private final SQLiteOpenHelper delegate;

    /**
     * allowDataLossOnRecovery is ignored here, while androidx uses it to delete and recreate a
     * database file it cannot open.
     */
    public FrameworkOpenHelper(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        String path = useNoBackupDirectory ? new File(context.getNoBackupFilesDir(), name).getPath() : name;
        this.delegate = new SQLiteOpenHelper(context, path, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return delegate.getWritableDatabase();
    }
}
