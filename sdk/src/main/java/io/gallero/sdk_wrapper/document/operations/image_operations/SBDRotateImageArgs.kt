/*
 * Pairs an image input with an image rotation that defaults to ImageRotation.NONE, both read-only.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDRotateImageArgs (
    val image: SBImageInput = SBImageInput(),
    val rotation: ImageRotation = ImageRotation.NONE
)
