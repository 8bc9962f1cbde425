package io.gallero.sdk.textpattern

import java.io.Serializable

/**
 * A contract for custom validation and cleaning of scanned strings.
 * Implement a custom validator only if [DefaultContentValidator] and [PatternContentValidator] do not suffice.
 */
interface ContentValidationCallback : Serializable {

    /**
     * Override this function to indicate whether the [text] string should be allowed as a recognition result.
     *
     * @param text the scanned string.
     * @return Flag whether this string is valid.
     */
    fun validate(text: String): Boolean

    /**
     * Override this function to clean the recognized string.
     *
     * @param rawText is the recognized string.
     * @return  clean string.
     */
    fun clean(rawText: String): String
}
