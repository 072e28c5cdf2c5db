/*
 * Room access to the dapi_sdk_variables table: every row is read at once as a Single, an insert
 * replaces any row with the same primary key, and deletes remove one row or all of them.
 */
package co.selnotix.connect.data.cache.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse

import io.reactivex.Single

@Dao
interface SdkVariablesDao {

    @Query("SELECT * from dapi_sdk_variables")
    fun getSdkVariables(): Single<List<DapiSdkVariablesResponse>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sdkVariables: DapiSdkVariablesResponse)

    @Query("DELETE FROM dapi_sdk_variables")
    fun deleteAll()

    @Delete
    fun delete(sdkVariables: DapiSdkVariablesResponse)

}
