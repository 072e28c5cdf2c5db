/*
 * Two named environments, sandbox and production, with no other fields or behavior.
 */
package co.selnotix.connect.data.models

enum class DapiEnvironment {
    SANDBOX,
    PRODUCTION
}
