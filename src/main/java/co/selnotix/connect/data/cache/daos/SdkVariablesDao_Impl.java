/*
 * Persists and reads DapiSdkVariablesResponse rows in the dapi_sdk_variables table through Room.
 * The constructor builds three reusable statements: an insert-or-replace adapter that binds all
 * six columns, a delete adapter keyed only on the order column, and a shared delete of every row.
 * Each write method runs its statement inside its own transaction, while getSdkVariables defers
 * the select until the returned Single is subscribed and then maps each cursor row back into a
 * response object. The appConfig value crosses the table as a JSON string through
 * AppConfigConverter in both directions, and the success flag crosses as 1, 0 or NULL.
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

import co.selnotix.connect.data.cache.typeconverters.AppConfigConverter;
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SdkVariablesDao_Impl implements SdkVariablesDao {
    /**
     * Database that supplies the transactions and statement pools used by every method here.
     */
    private final RoomDatabase __db;
    /**
     * Because the query is INSERT OR REPLACE, a conflicting row is overwritten instead of the
     * insert failing.
     */
    private final EntityInsertionAdapter<DapiSdkVariablesResponse> __insertionAdapterOfDapiSdkVariablesResponse;
    /**
     * Matches rows only by order, so the other five fields of the passed object do not affect
     * which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<DapiSdkVariablesResponse> __deletionAdapterOfDapiSdkVariablesResponse;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SdkVariablesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Bind positions 1 to 6 follow the column list in createQuery; reordering one without the
        // other would store values in the wrong columns.
        this.__insertionAdapterOfDapiSdkVariablesResponse = new EntityInsertionAdapter<DapiSdkVariablesResponse>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `dapi_sdk_variables` (`order`,`appConfig`,`status`,`operationID`,`msg`,`success`) VALUES (?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DapiSdkVariablesResponse value) {
                // A null order is bound as SQL NULL instead of being unboxed, which would throw.
                if (value.getOrder() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getOrder().longValue());
                }

                String _tmp;
                AppConfigConverter converter = AppConfigConverter.INSTANCE;
                // The appConfig object is turned into a JSON string by toJson; if that returns
                // null, column 2 gets SQL NULL.
                _tmp = AppConfigConverter.toJson(value.getAppConfig());

                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }

                if (value.getStatus() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStatus());
                }

                if (value.getOperationID() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOperationID());
                }

                if (value.getMsg() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMsg());
                }

                // Boolean success is stored as an integer: true becomes 1 and false becomes 0,
                // while null stays NULL, so all three states survive a round trip.
                Integer _tmp_1 = null;
                if (value.getSuccess() != null) {
                    _tmp_1 = (value.getSuccess() ? 1 : 0);
                }

                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, (long) _tmp_1);
                }

            }
        };
        this.__deletionAdapterOfDapiSdkVariablesResponse = new EntityDeletionOrUpdateAdapter<DapiSdkVariablesResponse>(__db) {
            public String createQuery() {
                return "DELETE FROM `dapi_sdk_variables` WHERE `order` = ?";
            }

            // Only the key is bound; with a null order the clause becomes `order` = NULL, which
            // SQL never treats as true, so no row is deleted.
            public void bind(SupportSQLiteStatement stmt, DapiSdkVariablesResponse value) {
                if (value.getOrder() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getOrder().longValue());
                }

            }
        };
        // One compiled statement reused across calls; deleteAll borrows it with acquire and hands
        // it back with release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM dapi_sdk_variables";
            }
        };
    }

    public void insert(DapiSdkVariablesResponse sdkVariables) {
        // Room check that the caller is not inside a suspending transaction before this blocking
        // transaction opens.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfDapiSdkVariablesResponse.insert(sdkVariables);
            // Marking success before endTransaction makes the insert commit; if insert throws,
            // this line is skipped and endTransaction rolls the write back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(DapiSdkVariablesResponse sdkVariables) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // handle binds the entity's order key and executes the keyed delete.
            this.__deletionAdapterOfDapiSdkVariablesResponse.handle(sdkVariables);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement returns to its pool whether the delete succeeds or throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }

    }

    public Single<List<DapiSdkVariablesResponse>> getSdkVariables() {
        String _sql = "SELECT * FROM dapi_sdk_variables";
        // Zero bind arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createSingle runs call only when the Single is subscribed, so building the Single does
        // no database work.
        return RxRoom.createSingle(new Callable<List<DapiSdkVariablesResponse>>() {
            protected void finalize() {
                _statement.release();
            }

            public List<DapiSdkVariablesResponse> call() throws Exception {
                Cursor _cursor = DBUtil.query(SdkVariablesDao_Impl.this.__db, _statement, false, null);

                List<DapiSdkVariablesResponse> result;
                try {
                    // Column indexes are resolved by name once before the loop and throw if a
                    // column is absent, so a missing column fails before any row is read.
                    int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    int _cursorIndexOfAppConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "appConfig");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfOperationID = CursorUtil.getColumnIndexOrThrow(_cursor, "operationID");
                    int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
                    int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "success");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    List<DapiSdkVariablesResponse> _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Integer _tmpOrder;
                        if (_cursor.isNull(_cursorIndexOfOrder)) {
                            _tmpOrder = null;
                        } else {
                            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        }

                        String _tmp_1;
                        DapiSdkVariablesResponse.AppConfig _tmpAppConfig;
                        if (_cursor.isNull(_cursorIndexOfAppConfig)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfAppConfig);
                        }

                        AppConfigConverter converter = AppConfigConverter.INSTANCE;
                        // fromJson receives null whenever the appConfig column is NULL, so the
                        // item's appConfig is whatever the converter returns for null.
                        _tmpAppConfig = AppConfigConverter.fromJson(_tmp_1);
                        String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }

                        String _tmpOperationID;
                        if (_cursor.isNull(_cursorIndexOfOperationID)) {
                            _tmpOperationID = null;
                        } else {
                            _tmpOperationID = _cursor.getString(_cursorIndexOfOperationID);
                        }

                        String _tmpMsg;
                        if (_cursor.isNull(_cursorIndexOfMsg)) {
                            _tmpMsg = null;
                        } else {
                            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                        }

                        Integer _tmpSuccess;
                        if (_cursor.isNull(_cursorIndexOfSuccess)) {
                            _tmpSuccess = null;
                        } else {
                            _tmpSuccess = _cursor.getInt(_cursorIndexOfSuccess);
                        }

                        // Reverses the insert mapping: 0 becomes false and any other value true,
                        // so a stored 2 also reads as true, while NULL stays null.
                        Boolean _tmpSuccess_1 = null;
                        if (_tmpSuccess != null) {
                            _tmpSuccess_1 = _tmpSuccess != 0;
                        }

                        // Arguments follow the constructor's parameter order, which matches the
                        // column order used by the insert.
                        DapiSdkVariablesResponse _item = new DapiSdkVariablesResponse(_tmpOrder, _tmpAppConfig, _tmpStatus, _tmpOperationID, _tmpMsg, _tmpSuccess_1);
                        _result.add(_item);
                    }

                    result = _result;
                } finally {
                    // Closed in finally, so the cursor is released even when a column lookup or
                    // conversion throws.
                    _cursor.close();
                }

                return result;
            }
        });
    }

    /**
     * An empty list means this DAO asks the database for no converter instances;
     * AppConfigConverter is reached through static calls above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
