/*
 * A Room database at schema version 1 that holds only DapiSdkVariablesResponse rows, reached
 * through SdkVariablesDao.
 */
package co.selnotix.connect.data.cache.databases

import androidx.room.Database
import androidx.room.RoomDatabase

import co.selnotix.connect.data.cache.daos.SdkVariablesDao
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse

@Database(entities = [DapiSdkVariablesResponse::class], version = 1)
abstract class DapiSdkVariablesRoomDatabase : RoomDatabase() {

    abstract fun sdkVariablesDao(): SdkVariablesDao

}
