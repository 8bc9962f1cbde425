/*
 * Bundles an image input and a list of parametric filters into one read-only argument object.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import androidx.annotation.Keep
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDApplyImageFiltersOnImageArgs (
    val image: SBImageInput = SBImageInput(),
    val filters: List<ParametricFilter> = listOf(),
)
