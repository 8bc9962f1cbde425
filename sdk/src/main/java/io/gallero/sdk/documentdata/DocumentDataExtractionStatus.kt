package io.gallero.sdk.documentdata

import kotlin.jvm.JvmStatic

enum class DocumentDataExtractionStatus {
    /**
     * Data extraction succeeded.
     */
    SUCCESS,

    /**
     * An error occurred, nothing was found.
     */
    ERROR_NOTHING_FOUND,

    /**
     * Quadrilateral was extracted, but cropping image failed.
     */
    ERROR_BAD_CROP,

    /**
     * Document type could not be identified before data extraction.
     */
    ERROR_UNKNOWN_DOCUMENT,

    /**
     * Document type (or side) is not accepted.
     */
    ERROR_UNACCEPTABLE_DOCUMENT,

    /**
     * Quadrilateral was extracted, but cropping image failed because still focussing the focus map
     */
    ERROR_STILL_FOCUSSING,

    /**
     * The extracted data could not be validated.
     */
    INCOMPLETE_VALIDATION;

    /**
     * The constant name is the JSON form, so renaming a constant changes the serialized value.
     */
    fun toJson() = this.name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
         */
        @JvmStatic
        fun fromJson(json: String): DocumentDataExtractionStatus = DocumentDataExtractionStatus.valueOf(json)
    }
}
