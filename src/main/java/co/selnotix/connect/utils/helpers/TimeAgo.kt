/*
 * Turns a timestamp string into a relative "Updated N Unit Ago" label. It parses the string,
 * subtracts it from the current clock time and picks the largest unit that fits. Anything under a
 * minute becomes "Just now"; null input or a parse failure yields null.
 */
package co.selnotix.connect.utils.helpers

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class TimeAgo {

    fun covertTimeToText(dataDate: String?): String? {

        var convTime: String? = null
        var prefix: String?
        val suffix = "Ago"

        try {

            if (dataDate != null) {
                // The pattern has no zone, so the text is read in the device's default time zone.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val pasTime = dateFormat.parse(dataDate)

                val nowTime = Date()

                // Each unit below is truncated, e.g. 150000 ms gives 150 seconds and 2 minutes.
                val dateDiff = nowTime.time - pasTime.time

                val second = TimeUnit.MILLISECONDS.toSeconds(dateDiff)
                val minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
                val hour = TimeUnit.MILLISECONDS.toHours(dateDiff)
                val day = TimeUnit.MILLISECONDS.toDays(dateDiff)
                when {
                    second < 60 -> {
                        convTime = "Updated $second Seconds $suffix"
                    }
                    minute < 60 -> {
                        convTime = "Updated $minute Minutes $suffix"
                    }
                    hour < 24 -> {
                        convTime = "Updated $hour Hours $suffix"
                    }
                    // Coarse units use fixed day counts: 10 days gives 10/7 = 1 Week, 45 days
                    // gives 1 Month, 400 days gives 1 Year.
                    day >= 7 -> {
                        convTime = if (day > 360) {
                            "Updated ${day / 360} Years $suffix"
                        } else if (day > 30) {
                            "Updated ${day / 30} Months $suffix"
                        } else {
                            "Updated ${day / 7} Week $suffix"
                        }
                    }
                    day < 7 -> {
                        convTime = "Updated $day Days $suffix"
                    }
                }

                // A future timestamp gives a negative difference, which lands in the seconds
                // branch and so also becomes "Just now".
                prefix = if (convTime!!.contains("Seconds")) {
                    "Just now"
                } else {
                    convTime
                }
                return prefix
            }
        } catch (e: ParseException) {
            e.printStackTrace()

            e.message?.let { Log.e("ConvTimeE", it) }
        }

        return convTime
    }

}
