/*
 * Holds fixed string keys, each equal to its own name except CONNECTION, which is
 * "DAPI_CONNECTION". They cover request and resume data, MFA data, connection and error values,
 * bank and job names, and transfer fields such as beneficiary, amount and reference.
 */
package co.selnotix.connect.utils.constants

internal object BundleConstants {
    const val REQUEST_BODY_MAP = "REQUEST_BODY_MAP"

    const val IS_ACCOUNTS_ACTIVITY_IN_BACK_STACK =
        "IS_ACCOUNTS_ACTIVITY_IN_BACK_STACK"

    const val RESUME_JOB_BUNDLE = "RESUME_JOB_BUNDLE"

    const val MFA_BODY = "MFA_BODY"
    const val MFA_USER_INPUTS = "MFA_USER_INPUTS"
    const val CONNECTION = "DAPI_CONNECTION"
    const val DAPI_ERROR = "DAPI_ERROR"
    const val BANK_ID = "BANK_ID"
    const val JOB_NAME = "JOB_NAME"

    const val IS_WIRE = "IS_WIRE"
    const val BENEFICIARY = "BENEFICIARY"
    const val ACCOUNT = "ACCOUNT"
    const val AMOUNT = "AMOUNT"
    const val REMARK = "REMARK"
    const val REFERENCE = "REFERENCE"
}
