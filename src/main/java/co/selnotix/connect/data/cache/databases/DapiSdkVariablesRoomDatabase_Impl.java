/*
 * Gives Room the pieces it needs for one table. createOpenHelper hands Room a delegate that
 * creates, drops, opens and validates dapi_sdk_variables at schema version 1.
 * createInvalidationTracker names the table to watch, and sdkVariablesDao lazily builds one DAO
 * shared by all callers. The delegate passes create, open and destructive-migration events on to
 * the RoomDatabase.Callback list in mCallbacks. clearAllTables empties the table off the main
 * thread and then compacts the file.
 */
package co.selnotix.connect.data.cache.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.selnotix.connect.data.cache.daos.SdkVariablesDao;
import co.selnotix.connect.data.cache.daos.SdkVariablesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database with a single table, dapi_sdk_variables, at schema version 1.
 */
public final class DapiSdkVariablesRoomDatabase_Impl extends DapiSdkVariablesRoomDatabase {
    /**
     * Volatile so that the unsynchronized read in sdkVariablesDao sees a fully built DAO once
     * another thread has published it.
     */
    private volatile SdkVariablesDao _sdkVariablesDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to Delegate is the schema version. The two strings after the delegate are
        // the identity and legacy hashes that Room checks the stored hash against; the first
        // matches the value written into room_master_table below.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // order is quoted because it is an SQL keyword. As the table's single INTEGER
                // primary key it becomes SQLite's rowid, so a row inserted with a null order is
                // given one. The other columns allow null, matching the notNull false checks in
                // onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dapi_sdk_variables` (`order` INTEGER, `appConfig` TEXT, `status` TEXT, `operationID` TEXT, `msg` TEXT, `success` INTEGER, PRIMARY KEY(`order`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row however often the tables are
                // created.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1b0e3a7c2f4e6a8b9c0d1e2f3a4b5c')");
            }

            // Runs for a destructive migration: it drops the table, then tells each registered
            // callback.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `dapi_sdk_variables`");
                // mCallbacks is null when no callbacks were registered, and its size is read once
                // before the loop.
                if (DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }

            }

            protected void onCreate(SupportSQLiteDatabase _db) {
                if (DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            // mDatabase and the invalidation tracker are set up before the registered callbacks
            // run, so queries made from a callback go through a ready database.
            public void onOpen(SupportSQLiteDatabase _db) {
                DapiSdkVariablesRoomDatabase_Impl.this.mDatabase = _db;
                DapiSdkVariablesRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DapiSdkVariablesRoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected shape of dapi_sdk_variables and compares it with what
            // TableInfo.read finds in the file. Any difference in a column's name, type,
            // nullability or key position is reported as invalid, with the Expected/Found text
            // below.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsDapiSdkVariables = new HashMap(6);
                // The fourth argument is the primary key position: 1 for order and 0 for every
                // other column.
                _columnsDapiSdkVariables.put("order", new TableInfo.Column("order", "INTEGER", false, 1, (String)null, 1));
                _columnsDapiSdkVariables.put("appConfig", new TableInfo.Column("appConfig", "TEXT", false, 0, (String)null, 1));
                _columnsDapiSdkVariables.put("status", new TableInfo.Column("status", "TEXT", false, 0, (String)null, 1));
                _columnsDapiSdkVariables.put("operationID", new TableInfo.Column("operationID", "TEXT", false, 0, (String)null, 1));
                _columnsDapiSdkVariables.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, (String)null, 1));
                _columnsDapiSdkVariables.put("success", new TableInfo.Column("success", "INTEGER", false, 0, (String)null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDapiSdkVariables = new HashSet(0);
                HashSet<TableInfo.Index> _indicesDapiSdkVariables = new HashSet(0);
                TableInfo _infoDapiSdkVariables = new TableInfo("dapi_sdk_variables", _columnsDapiSdkVariables, _foreignKeysDapiSdkVariables, _indicesDapiSdkVariables);
                TableInfo _existingDapiSdkVariables = TableInfo.read(_db, "dapi_sdk_variables");
                // TableInfo.equals compares columns, foreign keys and indices; here the foreign
                // keys and indices are both empty sets.
                if (!_infoDapiSdkVariables.equals(_existingDapiSdkVariables)) {
                    return new RoomOpenHelper.ValidationResult(false, "dapi_sdk_variables(co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse).\n Expected:\n" + _infoDapiSdkVariables + "\n Found:\n" + _existingDapiSdkVariables);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, (String)null);
                }
            }
        }, "5d1b0e3a7c2f4e6a8b9c0d1e2f3a4b5c", "9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b");
        // The open helper takes the database file name from the configuration and routes its
        // create, open and upgrade events to the RoomOpenHelper above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Only dapi_sdk_variables is tracked, with no shadow tables or views, so observers hear only
     * of writes to that table.
     */
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"dapi_sdk_variables"});
    }

    /**
     * Throws when called on the main thread. The delete runs in a transaction that the finally
     * block ends whether or not it succeeded. The write-ahead log is then checkpointed and VACUUM
     * shrinks the file.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `dapi_sdk_variables`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while an outer transaction is
            // still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    /**
     * Maps the DAO to the type converters it needs, as reported by SdkVariablesDao_Impl.
     */
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(SdkVariablesDao.class, SdkVariablesDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking. The unsynchronized read covers the common case, and the second check
     * inside the lock stops two threads from each building a DAO.
     */
    public SdkVariablesDao sdkVariablesDao() {
        if (this._sdkVariablesDao != null) {
            return this._sdkVariablesDao;
        } else {
            synchronized(this) {
                if (this._sdkVariablesDao == null) {
                    this._sdkVariablesDao = new SdkVariablesDao_Impl(this);
                }

                return this._sdkVariablesDao;
            }
        }
    }
}
