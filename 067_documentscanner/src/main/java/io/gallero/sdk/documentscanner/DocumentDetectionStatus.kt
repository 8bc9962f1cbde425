package io.gallero.sdk.documentscanner

import kotlin.jvm.JvmStatic

/**
 * Document detection status.
 */
enum class DocumentDetectionStatus {
    /** Status is not acquired yet */
    NOT_ACQUIRED,

    /** Document boundaries or corner points were successfully detected. */
    OK,

    /** Document area is too small / small compared to the full image size. */
    OK_BUT_TOO_SMALL,

    /** Document edges form undesired (bad / too large) angles with the horizontal axis of the image. */
    OK_BUT_BAD_ANGLES,

    /** Resulting document area has an undesired (bad) aspect ratio according to the specified minimum and maximum aspect ratios. */
    OK_BUT_BAD_ASPECT_RATIO,

    /** Document orientation does not match with the specified aspect ratio (regardless if aspect ratio error is enabled or not) */
    OK_BUT_ORIENTATION_MISMATCH,

    /** Detected document is too dark. Brightness score is less than a specified threshold */
    OK_BUT_TOO_DARK,

    /** No document could be detected at all. */
    ERROR_NOTHING_DETECTED,

    /** Detected document intersects with the edges/boundaries of the image for longer than a long-side is of a detected quad. */
    ERROR_PARTIALLY_VISIBLE,

    /** Special case of the status [ERROR_PARTIALLY_VISIBLE]. In this case resulting quadrilateral is still detected, meaning that currently
    * the detected document intersects with the edges of the image, but only shortly. In such cases the partial visibility can be fixed by zooming out. */
    ERROR_PARTIALLY_VISIBLE_TOO_CLOSE,

    /** Document darkness is less than a specified threshold. This property is used in this algorithm to broadly detect situations
    * when e.g. objects drops beyond the camera lens and hide the entire document beyond.*/
    ERROR_TOO_DARK;

    /**
     * The constant name is the serialized form, so renaming a constant breaks fromJson for strings
     * written earlier.
     */
    fun toJson(): String = name

    companion object {
        /**
         * JvmStatic lets Java callers use this as a static method.
         */
        @JvmStatic
        fun fromJson(json: String): DocumentDetectionStatus = valueOf(json)
    }
}
