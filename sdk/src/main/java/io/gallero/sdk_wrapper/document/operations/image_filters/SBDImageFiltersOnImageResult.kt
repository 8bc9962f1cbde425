/*
 * Result carrying the file URI string of the filtered image.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import androidx.annotation.Keep

@Keep
data class SBDImageFiltersOnImageResult(
    val imageFileUri: String
)
