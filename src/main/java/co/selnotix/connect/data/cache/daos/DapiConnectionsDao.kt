/*
 * Room queries for the dapi_connections table: reads filter by clientUserID and sort by bank full
 * name, either as a live Observable or as a one-shot Single, while writes replace on insert and
 * delete or update rows by userID.
 */
package co.selnotix.connect.data.cache.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.InternalDapiConnection

import io.reactivex.Observable
import io.reactivex.Single

@Dao
interface DapiConnectionsDao {

    /**
     * Room re-emits the whole list each time the table changes.
     */
    @Query("SELECT * from dapi_connections WHERE clientUserID = :id ORDER BY [bankFullName]")
    fun getConnections(id: String): Observable<List<InternalDapiConnection>>

    @Query("SELECT * from dapi_connections WHERE clientUserID = :id ORDER BY [bankFullName]")
    fun getConnectionsOnce(id: String): Single<List<InternalDapiConnection>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(internalDapiConnection: InternalDapiConnection)

    /**
     * Deletes by userID, not by the clientUserID that the reads filter on.
     */
    @Query("DELETE FROM dapi_connections WHERE userID = :userID ")
    fun delete(userID: String)

    @Query("DELETE FROM dapi_connections")
    fun deleteAll()

    @Query("UPDATE dapi_connections SET accounts = :accounts WHERE userID = :userID")
    fun updateAccounts(userID: String, accounts: List<DapiAccountsResponse.DapiAccount>)

    @Update
    fun updateConnection(connection: InternalDapiConnection)
}
