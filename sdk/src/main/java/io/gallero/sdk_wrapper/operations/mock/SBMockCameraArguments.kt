/*
 * Holds the mock camera arguments decoded by Gson and exposes them as validated URI strings. The
 * raw fields stay private and are only checked when a getter is read.
 */
package io.gallero.sdk_wrapper.operations.mock

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBMockCameraArguments(
    private var imageFileUri: String = "",
    private var captureFileUri: String? = null,
    var refreshOnEachFrame: Boolean = false
) {

    val frameImagePath: String
        get() {
            return imageFileUri.toValidUriOrNull()?.toString()
                ?: throw SBExceptions.SBWrapperUriParsingError("Invalid URI: [$imageFileUri].")
        }

    val capturedImagePath: String?
        get() {
            // A missing capture URI stays null so the caller can fall back. A present but
            // unparsable one throws instead.
            return captureFileUri?.let {
                it.toValidUriOrNull()?.toString()
                    ?: throw SBExceptions.SBWrapperUriParsingError("Invalid URI: [$it].")
            }
        }

}
