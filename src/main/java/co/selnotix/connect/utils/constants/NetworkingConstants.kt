/*
 * Holds relative API endpoint paths for token exchange and app configuration.
 */
package co.selnotix.connect.utils.constants

object NetworkingConstants {
    const val EXCHANGE_TOKEN_ENDPOINT = "/auth/ExchangeToken"

    const val INIT_SDK_ENDPOINT = "v2/apps/GetAppConfig"
}
