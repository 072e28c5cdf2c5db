/*
 * Room type converters that store a DapiSdkVariablesResponse.AppConfig as one Gson JSON text
 * column and rebuild it on read.
 */
package co.selnotix.connect.data.cache.typeconverters

import androidx.room.TypeConverter
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

object AppConfigConverter {
    @TypeConverter
    @JvmStatic
    fun toJson(appConfig: DapiSdkVariablesResponse.AppConfig): String {
        return Gson().toJson(appConfig)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(value: String): DapiSdkVariablesResponse.AppConfig {
        // Gson builds the object by reflection, setting the fields that match JSON keys.
        return Gson().fromJson(value, object : TypeToken<DapiSdkVariablesResponse.AppConfig>() {}.type)
    }
}
