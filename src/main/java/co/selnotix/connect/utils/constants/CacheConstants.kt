/*
 * Holds cache key strings; the sub-account constant's value omits its _ID suffix.
 */
package co.selnotix.connect.utils.constants

internal object CacheConstants {
    const val LAST_CHOSEN_SUB_ACCOUNT_ID =
        "LAST_CHOSEN_SUB_ACCOUNT"

    const val MAIN_SHARED_PREFS = "MAIN_SHARED_PREFS"

}
