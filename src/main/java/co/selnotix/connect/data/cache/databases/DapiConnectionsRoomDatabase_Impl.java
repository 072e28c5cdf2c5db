/*
 * Defines the Room database holding the dapi_connections table and hands out its DAO.
 * createOpenHelper builds a RoomOpenHelper delegate for schema version 7 that creates, drops,
 * validates and opens the table and forwards lifecycle events to any registered callbacks, then
 * obtains the actual helper from the configured SQLite helper factory. The invalidation tracker
 * watches dapi_connections so observers learn of writes, clearAllTables empties that table and
 * compacts the file, and dapiConnectionsDao lazily builds one DAO bound to this database.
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

import co.selnotix.connect.data.cache.daos.DapiConnectionsDao;
import co.selnotix.connect.data.cache.daos.DapiConnectionsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DapiConnectionsRoomDatabase_Impl extends DapiConnectionsRoomDatabase {
    /**
     * volatile so the double-checked locking in dapiConnectionsDao publishes a fully constructed
     * DAO to other threads.
     */
    private volatile DapiConnectionsDao _dapiConnectionsDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The argument 7 is the schema version; the two strings after the delegate are the hashes
        // RoomOpenHelper compares with the value stored in room_master_table when the file is
        // opened.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // order is a nullable INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so
                // inserting a NULL order makes SQLite assign the next key; the flags isDemo and
                // isSuccessful are stored as INTEGER and the accounts and cards values as TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dapi_connections` (`order` INTEGER, `clientUserID` TEXT NOT NULL, `userID` TEXT NOT NULL, `tokenID` TEXT NOT NULL, `accessCode` TEXT NOT NULL, `connectionID` TEXT NOT NULL, `bankID` TEXT NOT NULL, `swiftCode` TEXT NOT NULL, `country` TEXT NOT NULL, `fullLogo` TEXT NOT NULL, `halfLogo` TEXT NOT NULL, `miniLogo` TEXT NOT NULL, `bankShortName` TEXT NOT NULL, `bankFullName` TEXT NOT NULL, `primaryColor` TEXT NOT NULL, `secondaryColor` TEXT NOT NULL, `isDemo` INTEGER NOT NULL, `accounts` TEXT NOT NULL, `isSuccessful` INTEGER NOT NULL, `cards` TEXT NOT NULL, PRIMARY KEY(`order`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema's identity hash in a fixed row so later opens can compare it
                // with the hash passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '87457c09ada9124b98655e876adcc1b5')");
            }

            // Used on destructive migration: the table is dropped first, then each registered
            // callback is told through onDestructiveMigration.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `dapi_connections`");
                if (DapiConnectionsRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = DapiConnectionsRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DapiConnectionsRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }

            }

            // Runs only when the database file is first created, after createAllTables, and
            // forwards that event to each registered callback.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (DapiConnectionsRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = DapiConnectionsRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DapiConnectionsRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection and invalidation tracker are set up before callbacks run, so a
                // callback's queries and observers use this opened database.
                DapiConnectionsRoomDatabase_Impl.this.mDatabase = _db;
                DapiConnectionsRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DapiConnectionsRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = DapiConnectionsRoomDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)DapiConnectionsRoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops any full-text-search sync triggers before migrations alter tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected table description and compares it with the one read from disk;
            // any difference in a column's name, type, nullability or primary-key position makes
            // validation fail and opening stop.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsDapiConnections = new HashMap(20);
                // Primary-key position 1 and not-null false, matching the nullable key in the
                // CREATE statement; each other column has position 0 and not-null true.
                _columnsDapiConnections.put("order", new TableInfo.Column("order", "INTEGER", false, 1, (String)null, 1));
                _columnsDapiConnections.put("clientUserID", new TableInfo.Column("clientUserID", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("userID", new TableInfo.Column("userID", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("tokenID", new TableInfo.Column("tokenID", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("accessCode", new TableInfo.Column("accessCode", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("connectionID", new TableInfo.Column("connectionID", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("bankID", new TableInfo.Column("bankID", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("swiftCode", new TableInfo.Column("swiftCode", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("country", new TableInfo.Column("country", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("fullLogo", new TableInfo.Column("fullLogo", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("halfLogo", new TableInfo.Column("halfLogo", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("miniLogo", new TableInfo.Column("miniLogo", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("bankShortName", new TableInfo.Column("bankShortName", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("bankFullName", new TableInfo.Column("bankFullName", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("primaryColor", new TableInfo.Column("primaryColor", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("secondaryColor", new TableInfo.Column("secondaryColor", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("isDemo", new TableInfo.Column("isDemo", "INTEGER", true, 0, (String)null, 1));
                _columnsDapiConnections.put("accounts", new TableInfo.Column("accounts", "TEXT", true, 0, (String)null, 1));
                _columnsDapiConnections.put("isSuccessful", new TableInfo.Column("isSuccessful", "INTEGER", true, 0, (String)null, 1));
                _columnsDapiConnections.put("cards", new TableInfo.Column("cards", "TEXT", true, 0, (String)null, 1));
                // Both sets are empty, so a foreign key or index found on disk would make the
                // descriptions unequal and fail validation.
                HashSet<TableInfo.ForeignKey> _foreignKeysDapiConnections = new HashSet(0);
                HashSet<TableInfo.Index> _indicesDapiConnections = new HashSet(0);
                TableInfo _infoDapiConnections = new TableInfo("dapi_connections", _columnsDapiConnections, _foreignKeysDapiConnections, _indicesDapiConnections);
                TableInfo _existingDapiConnections = TableInfo.read(_db, "dapi_connections");
                if (!_infoDapiConnections.equals(_existingDapiConnections)) {
                    // The message names the entity class and prints the expected and found
                    // descriptions side by side.
                    return new RoomOpenHelper.ValidationResult(false, "dapi_connections(co.selnotix.connect.data.models.InternalDapiConnection).\n Expected:\n" + _infoDapiConnections + "\n Found:\n" + _existingDapiConnections);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, (String)null);
                }
            }
        }, "87457c09ada9124b98655e876adcc1b5", "43c4ea684c0d24e486b54d8de20eed31");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so only the one real table name is registered for change
        // tracking.
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"dapi_connections"});
    }

    public void clearAllTables() {
        // Clearing is blocking work; Room throws if this is called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            // Removes every row but keeps the table and its schema.
            _db.execSQL("DELETE FROM `dapi_connections`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpointing runs after the transaction ends; VACUUM runs only if this connection
            // has no open transaction, since SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // Keyed by the DAO interface; the value comes from the DAO implementation, which here is
        // an empty list.
        _typeConvertersMap.put(DapiConnectionsDao.class, DapiConnectionsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    public DapiConnectionsDao dapiConnectionsDao() {
        // Lock-free fast path once built; the synchronized recheck ensures only one DAO is created
        // even when two threads pass the first check together.
        if (this._dapiConnectionsDao != null) {
            return this._dapiConnectionsDao;
        } else {
            synchronized(this) {
                if (this._dapiConnectionsDao == null) {
                    this._dapiConnectionsDao = new DapiConnectionsDao_Impl(this);
                }

                return this._dapiConnectionsDao;
            }
        }
    }
}
