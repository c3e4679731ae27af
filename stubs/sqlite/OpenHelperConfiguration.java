// Stand-in for androidx SupportSQLiteOpenHelper.Configuration.
package sqlite;

import sqlitecallback.OpenHelperCallback;

public class OpenHelperConfiguration {
    public final String name;
    public final OpenHelperCallback callback;

    /**
     * Takes no Context, unlike androidx's Configuration.
     */
    public OpenHelperConfiguration(String name, OpenHelperCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
