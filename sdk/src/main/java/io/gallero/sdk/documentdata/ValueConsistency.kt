package io.gallero.sdk.documentdata

/**
 * The consistency of a field's value across extraction versions. <br>
 *
 * `OK` is consistent. <br>
 * `INCONSISTENT` is inconsistent. <br>
 * `OK_*` is partially consistent. <br>
 */
enum class ValueConsistency {
    /**
     * There is no inconsistency present - thus `OK`.
     */
    OK,

    /**
     * The values differ only in punctuation or upper/lower case. <br>
     * Examples of `OK_PUNCTUATION_UPPER_CASE_CLEANED`: <br>
     * ... `'Great-Aunt'` versus `'GREAT AUNT'` <br>
     * ... `'ABCDEFG'` versus `'abcdefg'` <br>
     */
    OK_PUNCTUATION_UPPER_CASE_CLEANED,

    /**
     * The values are consistent after cleaning up punctuation and deburring - thus `OK_DEBURRED`.
     */
    OK_DEBURRED,

    /**
     * The same as `OK_DEBURRED`, with a wider tolerance for differences.
     */
    OK_DEBURRED_EXTENDED,

    /**
     * The values differ by MRZ-related truncation.
     */
    OK_TRUNCATED,

    /**
     * There is a true inconsistency - thus `INCONSISTENT`.
     */
    INCONSISTENT
    ;

    /**
     * The constant name is the serialized form, so renaming a constant changes the JSON.
     */
    fun toJson() = name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any string that is not
         * a constant name.
         */
        @JvmStatic
        fun fromJson(json: String): ValueConsistency =
            valueOf(json)
    }
}
