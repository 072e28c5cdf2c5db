/*
 * Models the JSON body of an accounts metadata response as Gson-mapped Kotlin data classes: a
 * status envelope around one metadata object, which nests bank details, transfer bounds and
 * per-field input rules. Gson fills the tree top-down by matching each JSON key to the property
 * whose @SerializedName string equals it. Renaming a Kotlin property is therefore harmless, but
 * editing an annotation string silently breaks the mapping. The classes have no methods beyond
 * those a data class generates, so equals and copy compare and duplicate the whole nested tree
 * structurally. Input rules appear under createBeneficiary and createTransfer, each split into
 * separate but identically shaped local and same branches.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these objects without running the constructor, so Kotlin's null checks never fire
 * during parsing. A key absent from the JSON leaves a non-null String or object as null, an Int as
 * 0 and a Boolean as false, and any null only shows up when the field is read. The internal fields
 * can be read only inside this module, while msg, operationID and accountsMetadata are visible to
 * callers outside it.
 */
data class DapiAccountsMetaDataResponse(
    @SerializedName("hlAPIStep") internal val hlAPIStep: String?,
    @SerializedName("accountsMetadata") val accountsMetadata: DapiAccountsMetadata,
    @SerializedName("operationID") val operationID: String?,
    @SerializedName("status") internal val status: String,
    @SerializedName("success") internal val success: Boolean,
    @SerializedName("userInputs") internal val userInputs: List<DapiUserInputs>?,
    @SerializedName("msg") val msg: String,
    @SerializedName("type") internal val type: String?

) {
    /**
     * sortCode is typed Any?, so Gson picks its runtime type from the JSON: a string becomes
     * String, a number Double, an object a map and an array a list. Callers must check that type
     * before using it.
     */
    data class DapiAccountsMetadata(
        @SerializedName("address") val address: Address,
        @SerializedName("bankName") val bankName: String,
        @SerializedName("beneficiaryCoolDownPeriod") val beneficiaryCoolDownPeriod: DapiBeneficiaryCoolDownPeriod,
        @SerializedName("branchAddress") val branchAddress: String,
        @SerializedName("branchName") val branchName: String,
        @SerializedName("country") val country: Country,
        @SerializedName("isCreateBeneficiaryEndpointRequired") val isCreateBeneficiaryEndpointRequired: Boolean,
        @SerializedName("sortCode") val sortCode: Any?,
        @SerializedName("swiftCode") val swiftCode: String,
        @SerializedName("transactionRange") val transactionRange: TransactionRange,
        @SerializedName("transferBounds") val transferBounds: List<TransferBound>,
        @SerializedName("validators") val validators: Validators,
        @SerializedName("willNewlyAddedBeneficiaryExistBeforeCoolDownPeriod") val willNewlyAddedBeneficiaryExistBeforeCoolDownPeriod: Boolean
    ) {
        /**
         * All three lines are non-null Strings, so an address with fewer lines still needs every
         * key present, even if empty, to avoid a null at read time.
         */
        data class Address(
            @SerializedName("line1") val line1: String,
            @SerializedName("line2") val line2: String,
            @SerializedName("line3") val line3: String
        )

        /**
         * This is the bank's country as a code and a name. It is a different class from the
         * validator Country rules further down that share the name.
         */
        data class Country(
            @SerializedName("code") val code: String,
            @SerializedName("name") val name: String
        )

        /**
         * value is an Int, so a JSON number such as 1.5, or one beyond Int range, makes Gson throw
         * JsonSyntaxException rather than round it.
         */
        data class TransactionRange(
            @SerializedName("unit") val unit: String,
            @SerializedName("value") val value: Int
        )

        /**
         * Each element of transferBounds keeps its JSON array order, and the list may be empty.
         * minimum follows the same whole-number parsing rule as TransactionRange.value, and this
         * type is a plain String unrelated to the top-level type field.
         */
        data class TransferBound(
            @SerializedName("currency") val currency: DapiCurrency,
            @SerializedName("minimum") val minimum: Int,
            @SerializedName("type") val type: String
        )

        /**
         * Groups input rules by operation: createBeneficiary holds rules for many beneficiary
         * fields, createTransfer only for remarks.
         */
        data class Validators(
            @SerializedName("createBeneficiary") val createBeneficiary: CreateBeneficiary,
            @SerializedName("createTransfer") val createTransfer: CreateTransfer
        ) {
            /**
             * local and same are separate types even though their shapes match, so a Local rule
             * cannot be passed where a Same rule is expected. Code handling both must be written
             * for each or convert between them.
             */
            data class CreateBeneficiary(
                @SerializedName("local") val local: Local,
                @SerializedName("same") val same: Same
            ) {
                /**
                 * Inside Local, names such as Address and Country resolve to the nested classes
                 * declared below, not to DapiAccountsMetadata.Address or Country, because Kotlin
                 * resolves the innermost nested class first. Most rules carry allowedCharacters, a
                 * length Int and a required flag.
                 */
                data class Local(
                    @SerializedName("address") val address: Address,
                    @SerializedName("branchAddress") val branchAddress: BranchAddress,
                    @SerializedName("branchName") val branchName: BranchName,
                    @SerializedName("country") val country: Country,
                    @SerializedName("name") val name: Name,
                    @SerializedName("nickname") val nickname: Nickname,
                    @SerializedName("phoneNumber") val phoneNumber: PhoneNumber,
                    @SerializedName("sortCode") val sortCode: SortCode,
                    @SerializedName("swiftCode") val swiftCode: SwiftCode
                ) {
                    /**
                     * This Address carries its own length next to a length in each line rule, and
                     * nothing here relates the two values.
                     */
                    data class Address(
                        @SerializedName("length") val length: Int,
                        @SerializedName("line1") val line1: Line1,
                        @SerializedName("line2") val line2: Line2,
                        @SerializedName("line3") val line3: Line3
                    ) {
                        /**
                         * Line1, Line2 and Line3 read the same three keys but stay distinct
                         * classes, so one cannot stand in for another.
                         */
                        data class Line1(
                            @SerializedName("allowedCharacters") val allowedCharacters: String,
                            @SerializedName("length") val length: Int,
                            @SerializedName("required") val required: Boolean
                        )

                        data class Line2(
                            @SerializedName("allowedCharacters") val allowedCharacters: String,
                            @SerializedName("length") val length: Int,
                            @SerializedName("required") val required: Boolean
                        )

                        data class Line3(
                            @SerializedName("allowedCharacters") val allowedCharacters: String,
                            @SerializedName("length") val length: Int,
                            @SerializedName("required") val required: Boolean
                        )
                    }

                    /**
                     * BranchAddress, BranchName and Country below share one shape. A change to the
                     * JSON keys must be repeated in each, and again in Same.
                     */
                    data class BranchAddress(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class BranchName(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class Country(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    /**
                     * attributes is List<Any>, so each element's runtime type follows the JSON
                     * (String, Double, map or list). It must be present, or the list reads as null
                     * despite its non-null type.
                     */
                    data class Name(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("attributes") val attributes: List<Any>,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    /**
                     * Nickname reads the key optional instead of required, so a required key on
                     * this object is ignored. Code that walks all rules by a shared flag must
                     * handle Nickname on its own.
                     */
                    data class Nickname(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("optional") val optional: Boolean
                    )

                    data class PhoneNumber(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class SortCode(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class SwiftCode(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )
                }

                /**
                 * Same mirrors Local field for field and key for key. An edit to one branch needs
                 * the matching edit in the other, or the two branches will parse differently.
                 */
                data class Same(
                    @SerializedName("address") val address: Address,
                    @SerializedName("branchAddress") val branchAddress: BranchAddress,
                    @SerializedName("branchName") val branchName: BranchName,
                    @SerializedName("country") val country: Country,
                    @SerializedName("name") val name: Name,
                    @SerializedName("nickname") val nickname: Nickname,
                    @SerializedName("phoneNumber") val phoneNumber: PhoneNumber,
                    @SerializedName("sortCode") val sortCode: SortCode,
                    @SerializedName("swiftCode") val swiftCode: SwiftCode
                ) {
                    /**
                     * As in Local, this nested Address shadows DapiAccountsMetadata.Address for
                     * every reference inside Same.
                     */
                    data class Address(
                        @SerializedName("length") val length: Int,
                        @SerializedName("line1") val line1: Line1,
                        @SerializedName("line2") val line2: Line2,
                        @SerializedName("line3") val line3: Line3
                    ) {
                        data class Line1(
                            @SerializedName("allowedCharacters") val allowedCharacters: String,
                            @SerializedName("length") val length: Int,
                            @SerializedName("required") val required: Boolean
                        )

                        data class Line2(
                            @SerializedName("allowedCharacters") val allowedCharacters: String,
                            @SerializedName("length") val length: Int,
                            @SerializedName("required") val required: Boolean
                        )

                        data class Line3(
                            @SerializedName("allowedCharacters") val allowedCharacters: String,
                            @SerializedName("length") val length: Int,
                            @SerializedName("required") val required: Boolean
                        )
                    }

                    data class BranchAddress(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class BranchName(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class Country(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    /**
                     * Like Local.Name, this is the only rule in the branch with an attributes
                     * list, and its elements' types come from the JSON.
                     */
                    data class Name(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("attributes") val attributes: List<Any>,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    /**
                     * This repeats Local.Nickname's use of the optional key in place of required.
                     */
                    data class Nickname(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("optional") val optional: Boolean
                    )

                    data class PhoneNumber(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class SortCode(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )

                    data class SwiftCode(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )
                }
            }

            /**
             * Transfer rules cover only remarks, split into local and same branches like the
             * beneficiary rules.
             */
            data class CreateTransfer(
                @SerializedName("local") val local: Local,
                @SerializedName("same") val same: Same
            ) {
                /**
                 * Holds a single remarks rule with the same three-key shape as the beneficiary
                 * field rules.
                 */
                data class Local(
                    @SerializedName("remarks") val remarks: Remarks
                ) {
                    data class Remarks(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )
                }

                /**
                 * Matches Local key for key. It stays a separate type, so the two branches' values
                 * cannot be swapped.
                 */
                data class Same(
                    @SerializedName("remarks") val remarks: Remarks
                ) {
                    /**
                     * Has the same allowedCharacters, length and required keys as Local.Remarks. A
                     * missing key here gives null, 0 or false like everywhere else in the tree.
                     */
                    data class Remarks(
                        @SerializedName("allowedCharacters") val allowedCharacters: String,
                        @SerializedName("length") val length: Int,
                        @SerializedName("required") val required: Boolean
                    )
                }
            }
        }
    }
}
