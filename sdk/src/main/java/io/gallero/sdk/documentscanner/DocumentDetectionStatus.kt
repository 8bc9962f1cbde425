package io.gallero.sdk.documentscanner

/** Status of the document detection process. */
enum class DocumentDetectionStatus {
    /** The detection status is not acquired yet. */
    NOT_ACQUIRED,

    /** Document was successfully detected. */
    OK,

    /** Document is detected, but it covers too small area of the image. */
    OK_BUT_TOO_SMALL,

    /** Document is detected, but the document is too skewed (the quadrilateral angles are not close to 90°). */
    OK_BUT_BAD_ANGLES,

    /** Document is detected, but the quadrilateral aspect ratio is bad (e.g., too narrow). */
    OK_BUT_BAD_ASPECT_RATIO,

    /** Document is detected, but its orientation mismatches the required one. */
    OK_BUT_ORIENTATION_MISMATCH,

    /** The document is detected, but the document is too far off the center of the image. */
    OK_BUT_OFF_CENTER,

    /** The document is detected, but the image is too dark or is over-exposed. */
    OK_BUT_TOO_DARK,

    /** Document is detected, but it is already cropped, i.e. it covers almost whole image. */
    OK_BUT_ALREADY_CROPPED,

    /** No document/page was found in the image. */
    ERROR_NOTHING_DETECTED,

    /** A document/page is found, but it is partially visible (document corners are too close to image corners). */
    ERROR_PARTIALLY_VISIBLE,

    /** A document/page is found, but it is partially visible because it is too close. */
    ERROR_PARTIALLY_VISIBLE_TOO_CLOSE,

    /** Image is too dark, and it is not suitable for document detection. */
    ERROR_TOO_DARK,

    /** Image is too noisy, and it is not suitable for document detection. */
    ERROR_TOO_NOISY;

    /**
     * The constant name is the serialized form, so renaming a constant breaks reading values
     * stored under the old name.
     */
    fun toJson(): String = name

    companion object {
        /**
         * Lets Java call fromJson on the enum directly. The lookup is case-sensitive, and valueOf
         * throws IllegalArgumentException for any unknown name.
         */
        @JvmStatic
        fun fromJson(json: String): DocumentDetectionStatus = DocumentDetectionStatus.valueOf(json)
    }
}
