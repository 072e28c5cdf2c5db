/*
 * Room type converters that store a DapiAccount list as one Gson JSON text column and read it back
 * as a mutable list.
 */
package co.selnotix.connect.data.cache.typeconverters

import androidx.room.TypeConverter
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

object AccountsConverter {
    @TypeConverter
    @JvmStatic
    fun toJson(accounts: List<DapiAccountsResponse.DapiAccount>): String {
        return Gson().toJson(accounts)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(value: String): MutableList<DapiAccountsResponse.DapiAccount> {
        // The TypeToken keeps the generic element type for Gson, and a null Gson result, as for
        // the text null, becomes an empty list.
        val accounts: MutableList<DapiAccountsResponse.DapiAccount> =
            Gson().fromJson(value, object : TypeToken<List<DapiAccountsResponse.DapiAccount>>() {}.type)
                ?: emptyList<DapiAccountsResponse.DapiAccount>().toMutableList()
        return accounts
    }
}
