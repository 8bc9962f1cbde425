package io.gallero.sdk.document

/**
 * Result status for document detection
 */

enum class DocumentDetectionStatus {

    /**
     * Document detection was not requested.
     */
    NOT_ACQUIRED,

    /**
     * Document corners have been found.
     */
    OK,

    /**
     * Document corners have been found with success,
     * but the detected document rectangle is probably
     * too small.
     */
    OK_BUT_TOO_SMALL,

    /**
     * Document corners have been found with success,
     * but probably the document rectangle's angles are
     * too sharp. It may be a sign that something is
     * wrong with the document.
     */
    OK_BUT_BAD_ANGLES,

    /**
     * Document corners have been found with success,
     * but the aspect ratio of the detected document rect
     * does not match the expected one.
     */
    OK_BUT_BAD_ASPECT_RATIO,

    /**
     * Document corners and other aspects have been found with success,
     * but the orientation of the document does not match the
     * expected one.
     */
    OK_BUT_ORIENTATION_MISMATCH,

    /**
     * Document corners have been found with success,
     * but the document rect is not centered on the page/image.
     */
    OK_BUT_OFF_CENTER,

    /**
     * The orientation has been detected, but
     * the page is too dark for further processing.
     */
    OK_BUT_TOO_DARK,

    /**
     * No document has been detected.
     */
    ERROR_NOTHING_DETECTED,

    /**
     * The page is too dark for further processing.
     */
    ERROR_TOO_DARK,

    /**
     * The page is too noisy for further processing.
     */
    ERROR_TOO_NOISY;



    /**
     * The constant name is the serialized form, so renaming a constant changes the JSON it
     * produces and accepts.
     */
    fun toJson(): String {
        return name
    }



    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentDetectionStatus {
            // valueOf is case-sensitive and throws IllegalArgumentException for any string that is
            // not an exact constant name.
            return valueOf(json)
        }
    }
}
