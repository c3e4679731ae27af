// Stand-in for androidx SupportSQLiteOpenHelper.Factory.
package sqlite;

public interface OpenHelperFactory {
    OpenHelper create(OpenHelperConfiguration configuration);
}
