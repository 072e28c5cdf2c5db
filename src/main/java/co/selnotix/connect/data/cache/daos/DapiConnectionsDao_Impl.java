/*
 * Stores and reads bank-connection records in the SQLite table dapi_connections through Room,
 * converting between table rows and InternalDapiConnection objects. Writes go through one insert
 * adapter, one update adapter that matches rows by `order`, and three reusable statements that
 * replace the accounts column for a userID, delete rows for a userID, or clear the table; each
 * write runs in its own transaction on the shared database. The accounts and cards lists are
 * stored as JSON text via AccountsConverter and CardsConverter and parsed back when rows are read.
 * Both reads select the rows for one clientUserID sorted by `order`: getConnections returns an
 * Observable that Room re-runs whenever dapi_connections changes, while getConnectionsOnce returns
 * a Single that runs the query once per subscription.
 */
package co.selnotix.connect.data.cache.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.selnotix.connect.data.cache.typeconverters.AccountsConverter;
import co.selnotix.connect.data.cache.typeconverters.CardsConverter;
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse;
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse;
import co.selnotix.connect.data.models.InternalDapiConnection;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DapiConnectionsDao_Impl implements DapiConnectionsDao {
    // Database that every adapter and statement below is built on; all transactions and cursor
    // queries in this class go through it.
    private final RoomDatabase __db;

    // Writes a full row with INSERT OR REPLACE, so a row that clashes with an existing one on a
    // unique key replaces it instead of failing the insert.
    private final EntityInsertionAdapter<InternalDapiConnection> __insertionAdapterOfInternalDapiConnection;

    // Rewrites every column of the row whose `order` equals the object's own `order`; OR ABORT
    // means a constraint violation aborts just that statement.
    private final EntityDeletionOrUpdateAdapter<InternalDapiConnection> __updateAdapterOfInternalDapiConnection;

    // Reusable statement for updateAccounts; it is acquired for each call and must be released
    // afterwards so the next call can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfUpdateAccounts;

    // Reusable statement for delete(userID), with the same acquire/release discipline as the
    // accounts statement.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    // Reusable statement for deleteAll; it has no parameters, so nothing is bound before it runs.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only builds the adapter and statement objects around the given database; no SQL runs here,
    // and each object supplies its SQL text through createQuery.
    public DapiConnectionsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInternalDapiConnection = new EntityInsertionAdapter<InternalDapiConnection>(__db) {
            @Override
            public String createQuery() {
                // Placeholder n takes column n of this list, so bind() below must use the same
                // 1-to-20 order; adding, removing or reordering a column means changing this text,
                // both bind methods and the cursor reads together.
                return "INSERT OR REPLACE INTO `dapi_connections` (`order`,`clientUserID`,`userID`,`tokenID`,`accessCode`,`connectionID`,`bankID`,`swiftCode`,`country`,`fullLogo`,`halfLogo`,`miniLogo`,`bankShortName`,`bankFullName`,`primaryColor`,`secondaryColor`,`isDemo`,`accounts`,`isSuccessful`,`cards`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InternalDapiConnection value) {
                // A null order is stored as SQL NULL in column 1; a non-null Integer is widened to
                // long for bindLong.
                if (value.getOrder() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getOrder());
                }
                // Each nullable String field follows the same rule: null becomes SQL NULL,
                // anything else is bound as text at its fixed column index.
                if (value.getClientUserID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getClientUserID());
                }
                if (value.getUserID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserID());
                }
                if (value.getTokenID() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTokenID());
                }
                if (value.getAccessCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAccessCode());
                }
                if (value.getConnectionID() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getConnectionID());
                }
                if (value.getBankID() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBankID());
                }
                if (value.getSwiftCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSwiftCode());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCountry());
                }
                if (value.getFullLogo() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFullLogo());
                }
                if (value.getHalfLogo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getHalfLogo());
                }
                if (value.getMiniLogo() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMiniLogo());
                }
                if (value.getBankShortName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBankShortName());
                }
                if (value.getBankFullName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getBankFullName());
                }
                if (value.getPrimaryColor() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPrimaryColor());
                }
                if (value.getSecondaryColor() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSecondaryColor());
                }
                final int _tmp;
                // SQLite has no boolean type, so isDemo is stored as 1 or 0; the readers turn any
                // non-zero value back into true.
                _tmp = value.isDemo() ? 1 : 0;
                stmt.bindLong(17, _tmp);
                // The accounts list is serialized to JSON text; if the converter returns null, the
                // column is set to NULL instead of a string.
                final String _tmp_1 = AccountsConverter.INSTANCE.toJson(value.getAccounts());
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }
                final int _tmp_2;
                // isSuccessful uses the same 1/0 encoding as isDemo, at column 19.
                _tmp_2 = value.isSuccessful() ? 1 : 0;
                stmt.bindLong(19, _tmp_2);
                // Cards are stored as JSON text in the last column, with a null conversion result
                // written as NULL.
                final String _tmp_3 = CardsConverter.INSTANCE.toJson(value.getCards());
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_3);
                }
            }
        };
        this.__updateAdapterOfInternalDapiConnection = new EntityDeletionOrUpdateAdapter<InternalDapiConnection>(__db) {
            @Override
            public String createQuery() {
                // The SET list also writes `order` back, taking it from the same object that
                // supplies the WHERE key, so the key never changes. If no row has that order, zero
                // rows change and no error is raised.
                return "UPDATE OR ABORT `dapi_connections` SET `order` = ?,`clientUserID` = ?,`userID` = ?,`tokenID` = ?,`accessCode` = ?,`connectionID` = ?,`bankID` = ?,`swiftCode` = ?,`country` = ?,`fullLogo` = ?,`halfLogo` = ?,`miniLogo` = ?,`bankShortName` = ?,`bankFullName` = ?,`primaryColor` = ?,`secondaryColor` = ?,`isDemo` = ?,`accounts` = ?,`isSuccessful` = ?,`cards` = ? WHERE `order` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InternalDapiConnection value) {
                // Indexes 1 to 20 are bound exactly as in the insert adapter; only index 21, the
                // WHERE key, is extra.
                if (value.getOrder() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getOrder());
                }
                if (value.getClientUserID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getClientUserID());
                }
                if (value.getUserID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserID());
                }
                if (value.getTokenID() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTokenID());
                }
                if (value.getAccessCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAccessCode());
                }
                if (value.getConnectionID() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getConnectionID());
                }
                if (value.getBankID() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBankID());
                }
                if (value.getSwiftCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSwiftCode());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCountry());
                }
                if (value.getFullLogo() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFullLogo());
                }
                if (value.getHalfLogo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getHalfLogo());
                }
                if (value.getMiniLogo() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMiniLogo());
                }
                if (value.getBankShortName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBankShortName());
                }
                if (value.getBankFullName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getBankFullName());
                }
                if (value.getPrimaryColor() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPrimaryColor());
                }
                if (value.getSecondaryColor() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSecondaryColor());
                }
                final int _tmp;
                _tmp = value.isDemo() ? 1 : 0;
                stmt.bindLong(17, _tmp);
                // Accounts are converted to JSON again on every update, so the whole stored list
                // is replaced, not merged with the old one.
                final String _tmp_1 = AccountsConverter.INSTANCE.toJson(value.getAccounts());
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }
                final int _tmp_2;
                _tmp_2 = value.isSuccessful() ? 1 : 0;
                stmt.bindLong(19, _tmp_2);
                final String _tmp_3 = CardsConverter.INSTANCE.toJson(value.getCards());
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_3);
                }
                // Index 21 is the `order` value in the WHERE clause. For a connection whose order
                // is null, the clause becomes `order` = NULL, which is never true in SQL, so no
                // row is updated.
                if (value.getOrder() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getOrder());
                }
            }
        };
        this.__preparedStmtOfUpdateAccounts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The WHERE clause matches on userID, not on `order`, so every row with that
                // userID gets the same accounts JSON, even rows that belong to different
                // clientUserIDs.
                final String _query = "UPDATE dapi_connections SET accounts=? WHERE userID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose userID matches; with a null userID, userID=NULL matches
                // nothing and no row is removed.
                final String _query = "DELETE FROM dapi_connections WHERE userID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the whole table for every clientUserID; observers created by
                // getConnections are then re-run and emit empty lists.
                final String _query = "DELETE FROM dapi_connections";
                return _query;
            }
        };
    }

    // Runs the insert inside a transaction: if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back. The assertion up front fails the call when
    // it is made from a suspending-transaction context.
    @Override
    public void insert(final InternalDapiConnection internalDapiConnection) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInternalDapiConnection.insert(internalDapiConnection);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // handle() binds the object through the update adapter and executes the update; the number of
    // affected rows is not passed back, so an update that matches nothing looks the same to the
    // caller as one that succeeds.
    @Override
    public void updateConnection(final InternalDapiConnection connection) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfInternalDapiConnection.handle(connection);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Replaces the stored accounts JSON for all rows with the given userID and leaves every other
    // column as it was. For example, two rows with userID "u1" both receive the new list.
    @Override
    public void updateAccounts(final String userID, final List<DapiAccountsResponse.DapiAccount> accounts) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before binding; it must be released on every path, which
        // the finally block below does.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccounts.acquire();
        int _argIndex = 1;
        // Parameter 1 is the new accounts value, in the same JSON form that the insert and update
        // adapters write, so readers can parse it with AccountsConverter.fromJson.
        final String _tmp = AccountsConverter.INSTANCE.toJson(accounts);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        // Parameter 2 is the userID in the WHERE clause; a null userID binds NULL and matches no
        // row.
        _argIndex = 2;
        if (userID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userID);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of changed rows, but that count is dropped
            // here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released after the transaction ends, even if the update throws, so
            // the shared statement is not held by a failed call.
            __preparedStmtOfUpdateAccounts.release(_stmt);
        }
    }

    // Deletes by userID inside its own transaction, using the same acquire, bind, execute and
    // release steps as updateAccounts.
    @Override
    public void delete(final String userID) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (userID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userID);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally for the same reason as in updateAccounts: a failed delete must
            // still hand the shared statement back.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    // Has no parameters to bind; the transaction wrapper gives the same rollback-on-throw
    // behaviour as the other writes.
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // The query object is bound once, when this method is called, and then re-executed by the
    // Observable: RxRoom re-runs the Callable each time the listed table dapi_connections is
    // changed through this database and emits a freshly built list. It does not run inside a
    // transaction.
    @Override
    public Observable<List<InternalDapiConnection>> getConnections(final String id) {
        // Ascending `order` sorting gives the emitted list a stable order; rows whose order is
        // NULL sort before all numbered rows in SQLite.
        final String _sql = "SELECT * FROM dapi_connections WHERE clientUserID=? ORDER BY `order` ASC";
        // The second argument to acquire is the number of parameters, one here for clientUserID.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and clientUserID=NULL is never true, so the query returns an empty
        // list instead of failing.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        return RxRoom.createObservable(__db, false, new String[]{"dapi_connections"}, new Callable<List<InternalDapiConnection>>() {

            @Override
            public List<InternalDapiConnection> call() throws Exception {
                // Each run opens a new cursor over the same bound statement; the false flag and
                // null signal mean the query is neither copied nor cancellable here.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run; getColumnIndexOrThrow
                    // throws if a column is missing, so a schema that no longer matches shows up
                    // as an error rather than as shifted values.
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfClientUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUserID");
                    final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
                    final int _cursorIndexOfTokenID = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenID");
                    final int _cursorIndexOfAccessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "accessCode");
                    final int _cursorIndexOfConnectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionID");
                    final int _cursorIndexOfBankID = CursorUtil.getColumnIndexOrThrow(_cursor, "bankID");
                    final int _cursorIndexOfSwiftCode = CursorUtil.getColumnIndexOrThrow(_cursor, "swiftCode");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfFullLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "fullLogo");
                    final int _cursorIndexOfHalfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "halfLogo");
                    final int _cursorIndexOfMiniLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "miniLogo");
                    final int _cursorIndexOfBankShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "bankShortName");
                    final int _cursorIndexOfBankFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "bankFullName");
                    final int _cursorIndexOfPrimaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryColor");
                    final int _cursorIndexOfSecondaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryColor");
                    final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "isDemo");
                    final int _cursorIndexOfAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "accounts");
                    final int _cursorIndexOfIsSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuccessful");
                    final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
                    // The list is pre-sized to the row count, so adding one item per row never
                    // resizes it.
                    final List<InternalDapiConnection> _result = new ArrayList<InternalDapiConnection>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final InternalDapiConnection _item;
                        final Integer _tmpOrder;
                        // order is kept as a nullable Integer: a NULL cell gives null, not 0, so a
                        // missing order stays distinguishable from an order of 0.
                        if (_cursor.isNull(_cursorIndexOfOrder)) {
                            _tmpOrder = null;
                        } else {
                            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        }
                        final String _tmpClientUserID;
                        // Every text column is checked for NULL before getString, so the object
                        // receives null exactly where the table holds NULL.
                        if (_cursor.isNull(_cursorIndexOfClientUserID)) {
                            _tmpClientUserID = null;
                        } else {
                            _tmpClientUserID = _cursor.getString(_cursorIndexOfClientUserID);
                        }
                        final String _tmpUserID;
                        if (_cursor.isNull(_cursorIndexOfUserID)) {
                            _tmpUserID = null;
                        } else {
                            _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                        }
                        final String _tmpTokenID;
                        if (_cursor.isNull(_cursorIndexOfTokenID)) {
                            _tmpTokenID = null;
                        } else {
                            _tmpTokenID = _cursor.getString(_cursorIndexOfTokenID);
                        }
                        final String _tmpAccessCode;
                        if (_cursor.isNull(_cursorIndexOfAccessCode)) {
                            _tmpAccessCode = null;
                        } else {
                            _tmpAccessCode = _cursor.getString(_cursorIndexOfAccessCode);
                        }
                        final String _tmpConnectionID;
                        if (_cursor.isNull(_cursorIndexOfConnectionID)) {
                            _tmpConnectionID = null;
                        } else {
                            _tmpConnectionID = _cursor.getString(_cursorIndexOfConnectionID);
                        }
                        final String _tmpBankID;
                        if (_cursor.isNull(_cursorIndexOfBankID)) {
                            _tmpBankID = null;
                        } else {
                            _tmpBankID = _cursor.getString(_cursorIndexOfBankID);
                        }
                        final String _tmpSwiftCode;
                        if (_cursor.isNull(_cursorIndexOfSwiftCode)) {
                            _tmpSwiftCode = null;
                        } else {
                            _tmpSwiftCode = _cursor.getString(_cursorIndexOfSwiftCode);
                        }
                        final String _tmpCountry;
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        final String _tmpFullLogo;
                        if (_cursor.isNull(_cursorIndexOfFullLogo)) {
                            _tmpFullLogo = null;
                        } else {
                            _tmpFullLogo = _cursor.getString(_cursorIndexOfFullLogo);
                        }
                        final String _tmpHalfLogo;
                        if (_cursor.isNull(_cursorIndexOfHalfLogo)) {
                            _tmpHalfLogo = null;
                        } else {
                            _tmpHalfLogo = _cursor.getString(_cursorIndexOfHalfLogo);
                        }
                        final String _tmpMiniLogo;
                        if (_cursor.isNull(_cursorIndexOfMiniLogo)) {
                            _tmpMiniLogo = null;
                        } else {
                            _tmpMiniLogo = _cursor.getString(_cursorIndexOfMiniLogo);
                        }
                        final String _tmpBankShortName;
                        if (_cursor.isNull(_cursorIndexOfBankShortName)) {
                            _tmpBankShortName = null;
                        } else {
                            _tmpBankShortName = _cursor.getString(_cursorIndexOfBankShortName);
                        }
                        final String _tmpBankFullName;
                        if (_cursor.isNull(_cursorIndexOfBankFullName)) {
                            _tmpBankFullName = null;
                        } else {
                            _tmpBankFullName = _cursor.getString(_cursorIndexOfBankFullName);
                        }
                        final String _tmpPrimaryColor;
                        if (_cursor.isNull(_cursorIndexOfPrimaryColor)) {
                            _tmpPrimaryColor = null;
                        } else {
                            _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
                        }
                        final String _tmpSecondaryColor;
                        if (_cursor.isNull(_cursorIndexOfSecondaryColor)) {
                            _tmpSecondaryColor = null;
                        } else {
                            _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
                        }
                        final boolean _tmpIsDemo;
                        final int _tmp;
                        // isDemo is read with getInt and no null check; any non-zero value, for
                        // example 1, becomes true, and 0 becomes false.
                        _tmp = _cursor.getInt(_cursorIndexOfIsDemo);
                        _tmpIsDemo = _tmp != 0;
                        final List<DapiAccountsResponse.DapiAccount> _tmpAccounts;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfAccounts)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfAccounts);
                        }
                        // The raw JSON, or null for a NULL cell, is handed to the accounts
                        // converter, which decides what list, if any, a null or empty value
                        // becomes.
                        _tmpAccounts = AccountsConverter.INSTANCE.fromJson(_tmp_1);
                        final boolean _tmpIsSuccessful;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSuccessful);
                        // isSuccessful is decoded the same way as isDemo: non-zero means true.
                        _tmpIsSuccessful = _tmp_2 != 0;
                        final List<DapiCardsResponse.DapiCard> _tmpCards;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCards)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfCards);
                        }
                        // Cards are parsed from the JSON text that the insert and update adapters
                        // wrote with CardsConverter.toJson.
                        _tmpCards = CardsConverter.INSTANCE.fromJson(_tmp_3);
                        // The arguments follow the same column order as the INSERT statement, so a
                        // new column needs a matching constructor parameter in that position.
                        _item = new InternalDapiConnection(_tmpOrder,_tmpClientUserID,_tmpUserID,_tmpTokenID,_tmpAccessCode,_tmpConnectionID,_tmpBankID,_tmpSwiftCode,_tmpCountry,_tmpFullLogo,_tmpHalfLogo,_tmpMiniLogo,_tmpBankShortName,_tmpBankFullName,_tmpPrimaryColor,_tmpSecondaryColor,_tmpIsDemo,_tmpAccounts,_tmpIsSuccessful,_tmpCards);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a converter or column lookup
                    // throws partway through a row.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The bound query is released only when this Callable is finalized, so it stays
                // usable for every re-run while the Observable is still reachable.
                _statement.release();
            }
        });
    }

    // Runs the same query as getConnections but through a Single, so each subscription reads the
    // table once and later changes to dapi_connections emit nothing.
    @Override
    public Single<List<InternalDapiConnection>> getConnectionsOnce(final String id) {
        final String _sql = "SELECT * FROM dapi_connections WHERE clientUserID=? ORDER BY `order` ASC";
        // As in getConnections, the statement is bound once at call time and shared by every
        // subscription to the returned Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id again binds NULL and yields an empty list, because clientUserID=NULL matches
        // no row.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        return RxRoom.createSingle(new Callable<List<InternalDapiConnection>>() {

            @Override
            public List<InternalDapiConnection> call() throws Exception {
                // Cursor handling, column lookup and row decoding are identical to getConnections;
                // a change to one reader must be made in the other too.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfClientUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUserID");
                    final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
                    final int _cursorIndexOfTokenID = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenID");
                    final int _cursorIndexOfAccessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "accessCode");
                    final int _cursorIndexOfConnectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionID");
                    final int _cursorIndexOfBankID = CursorUtil.getColumnIndexOrThrow(_cursor, "bankID");
                    final int _cursorIndexOfSwiftCode = CursorUtil.getColumnIndexOrThrow(_cursor, "swiftCode");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfFullLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "fullLogo");
                    final int _cursorIndexOfHalfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "halfLogo");
                    final int _cursorIndexOfMiniLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "miniLogo");
                    final int _cursorIndexOfBankShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "bankShortName");
                    final int _cursorIndexOfBankFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "bankFullName");
                    final int _cursorIndexOfPrimaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryColor");
                    final int _cursorIndexOfSecondaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryColor");
                    final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "isDemo");
                    final int _cursorIndexOfAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "accounts");
                    final int _cursorIndexOfIsSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuccessful");
                    final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
                    // An empty result gives an empty list, not null, so the Single emits a value
                    // even when no connection matches.
                    final List<InternalDapiConnection> _result = new ArrayList<InternalDapiConnection>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final InternalDapiConnection _item;
                        final Integer _tmpOrder;
                        if (_cursor.isNull(_cursorIndexOfOrder)) {
                            _tmpOrder = null;
                        } else {
                            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        }
                        final String _tmpClientUserID;
                        if (_cursor.isNull(_cursorIndexOfClientUserID)) {
                            _tmpClientUserID = null;
                        } else {
                            _tmpClientUserID = _cursor.getString(_cursorIndexOfClientUserID);
                        }
                        final String _tmpUserID;
                        if (_cursor.isNull(_cursorIndexOfUserID)) {
                            _tmpUserID = null;
                        } else {
                            _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                        }
                        final String _tmpTokenID;
                        if (_cursor.isNull(_cursorIndexOfTokenID)) {
                            _tmpTokenID = null;
                        } else {
                            _tmpTokenID = _cursor.getString(_cursorIndexOfTokenID);
                        }
                        final String _tmpAccessCode;
                        if (_cursor.isNull(_cursorIndexOfAccessCode)) {
                            _tmpAccessCode = null;
                        } else {
                            _tmpAccessCode = _cursor.getString(_cursorIndexOfAccessCode);
                        }
                        final String _tmpConnectionID;
                        if (_cursor.isNull(_cursorIndexOfConnectionID)) {
                            _tmpConnectionID = null;
                        } else {
                            _tmpConnectionID = _cursor.getString(_cursorIndexOfConnectionID);
                        }
                        final String _tmpBankID;
                        if (_cursor.isNull(_cursorIndexOfBankID)) {
                            _tmpBankID = null;
                        } else {
                            _tmpBankID = _cursor.getString(_cursorIndexOfBankID);
                        }
                        final String _tmpSwiftCode;
                        if (_cursor.isNull(_cursorIndexOfSwiftCode)) {
                            _tmpSwiftCode = null;
                        } else {
                            _tmpSwiftCode = _cursor.getString(_cursorIndexOfSwiftCode);
                        }
                        final String _tmpCountry;
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        final String _tmpFullLogo;
                        if (_cursor.isNull(_cursorIndexOfFullLogo)) {
                            _tmpFullLogo = null;
                        } else {
                            _tmpFullLogo = _cursor.getString(_cursorIndexOfFullLogo);
                        }
                        final String _tmpHalfLogo;
                        if (_cursor.isNull(_cursorIndexOfHalfLogo)) {
                            _tmpHalfLogo = null;
                        } else {
                            _tmpHalfLogo = _cursor.getString(_cursorIndexOfHalfLogo);
                        }
                        final String _tmpMiniLogo;
                        if (_cursor.isNull(_cursorIndexOfMiniLogo)) {
                            _tmpMiniLogo = null;
                        } else {
                            _tmpMiniLogo = _cursor.getString(_cursorIndexOfMiniLogo);
                        }
                        final String _tmpBankShortName;
                        if (_cursor.isNull(_cursorIndexOfBankShortName)) {
                            _tmpBankShortName = null;
                        } else {
                            _tmpBankShortName = _cursor.getString(_cursorIndexOfBankShortName);
                        }
                        final String _tmpBankFullName;
                        if (_cursor.isNull(_cursorIndexOfBankFullName)) {
                            _tmpBankFullName = null;
                        } else {
                            _tmpBankFullName = _cursor.getString(_cursorIndexOfBankFullName);
                        }
                        final String _tmpPrimaryColor;
                        if (_cursor.isNull(_cursorIndexOfPrimaryColor)) {
                            _tmpPrimaryColor = null;
                        } else {
                            _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
                        }
                        final String _tmpSecondaryColor;
                        if (_cursor.isNull(_cursorIndexOfSecondaryColor)) {
                            _tmpSecondaryColor = null;
                        } else {
                            _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
                        }
                        final boolean _tmpIsDemo;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDemo);
                        _tmpIsDemo = _tmp != 0;
                        final List<DapiAccountsResponse.DapiAccount> _tmpAccounts;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfAccounts)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfAccounts);
                        }
                        // Accounts and cards are parsed with the same converters that wrote them,
                        // so a change to a converter's JSON format affects rows already stored.
                        _tmpAccounts = AccountsConverter.INSTANCE.fromJson(_tmp_1);
                        final boolean _tmpIsSuccessful;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSuccessful);
                        _tmpIsSuccessful = _tmp_2 != 0;
                        final List<DapiCardsResponse.DapiCard> _tmpCards;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCards)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfCards);
                        }
                        _tmpCards = CardsConverter.INSTANCE.fromJson(_tmp_3);
                        // The constructor argument order is the same as in getConnections and must
                        // follow the table's column order.
                        _item = new InternalDapiConnection(_tmpOrder,_tmpClientUserID,_tmpUserID,_tmpTokenID,_tmpAccessCode,_tmpConnectionID,_tmpBankID,_tmpSwiftCode,_tmpCountry,_tmpFullLogo,_tmpHalfLogo,_tmpMiniLogo,_tmpBankShortName,_tmpBankFullName,_tmpPrimaryColor,_tmpSecondaryColor,_tmpIsDemo,_tmpAccounts,_tmpIsSuccessful,_tmpCards);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when row decoding throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released when the Callable is finalized, not after the first run,
                // so re-subscribing can reuse the same bound statement.
                _statement.release();
            }
        });
    }

    // Returns an empty list: AccountsConverter and CardsConverter are called here through their
    // INSTANCE singletons, not supplied by the database as required converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
