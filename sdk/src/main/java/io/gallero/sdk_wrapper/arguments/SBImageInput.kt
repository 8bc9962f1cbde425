package io.gallero.sdk_wrapper.arguments

import androidx.annotation.Keep
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUri
import org.json.JSONObject

/**
 * An image as the plug-in passes it: an ImageRef in its JSON form (a Base64 "buffer" or a
 * "uniqueId"), or an "imageFileUri". Each read of imageRef opens a new reference that the caller
 * closes.
 */
@Keep
class SBImageInput(
    val buffer: String? = null,
    val uniqueId: String? = null,
    val imageFileUri: String? = null
) {
    val imageRef: ImageRef
        get() = when {
            buffer != null -> ImageRef.fromJson(JSONObject().put("buffer", buffer))
            uniqueId != null -> ImageRef.fromJson(JSONObject().put("uniqueId", uniqueId))
            imageFileUri != null -> ImageRef.fromPath(
                imageFileUri.toValidUri().path ?: throw SBWrapperError.InvalidUri(imageFileUri)
            )
            else -> throw SBWrapperError.NoImages()
        }
}
