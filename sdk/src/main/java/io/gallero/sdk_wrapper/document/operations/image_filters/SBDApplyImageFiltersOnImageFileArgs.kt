/*
 * Holds a file URI, a filter list, an overwrite flag defaulting to false, and save options as
 * read-only values.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.imageprocessing.ParametricFilter

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor for this
 * class.
 */
@Keep
class SBDApplyImageFiltersOnImageFileArgs (
    val imageFileUri: String = "",
    val filters: List<ParametricFilter> = listOf(),
    val overwrite: Boolean = false,
    val saveOptions: SaveImageOptions = SaveImageOptions()
)
