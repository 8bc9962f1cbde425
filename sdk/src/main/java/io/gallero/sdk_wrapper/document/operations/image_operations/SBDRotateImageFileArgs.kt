/*
 * Holds a file URI, an ImageRotation defaulting to NONE, an overwrite flag defaulting to false,
 * and save options.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.image.SaveImageOptions

@Keep
class SBDRotateImageFileArgs (
    val imageFileUri: String = "",
    val rotation: ImageRotation = ImageRotation.NONE,
    val overwrite: Boolean = false,
    val saveOptions: SaveImageOptions = SaveImageOptions()
)
