/*
 * Holds three constant hex color strings in #RRGGBB form, parseable by Color.parseColor.
 */
package co.selnotix.connect.utils.ui

object DapiSchemeColors {

    const val NEON = "#3333FF"
    const val BW = "#101010"
    const val GENERAL = "#719CDD"
}
