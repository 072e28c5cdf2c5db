/*
 * Room type converters that store a DapiCard list as one Gson JSON text column and read it back as
 * a mutable list.
 */
package co.selnotix.connect.data.cache.typeconverters

import androidx.room.TypeConverter
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

object CardsConverter {
    @TypeConverter
    @JvmStatic
    fun toJson(cards: List<DapiCardsResponse.DapiCard>): String {
        return Gson().toJson(cards)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(value: String): MutableList<DapiCardsResponse.DapiCard> {
        // A null Gson result, as for the text null, becomes an empty mutable list, so readers
        // never get null.
        val cards: MutableList<DapiCardsResponse.DapiCard> = Gson().fromJson(
            value,
            object : TypeToken<List<DapiCardsResponse.DapiCard>>() {}.type
        ) ?: emptyList<DapiCardsResponse.DapiCard>().toMutableList()
        return cards
    }
}
