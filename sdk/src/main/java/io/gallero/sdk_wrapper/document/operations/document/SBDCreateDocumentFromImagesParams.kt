/*
 * Pairs the source images with SBDCreateDocumentOptions; every field has a default, so a
 * no-argument constructor call compiles.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
data class SBDCreateDocumentFromImagesParams(
    val images:  List<SBImageInput> = emptyList(),
    val options: SBDCreateDocumentOptions = SBDCreateDocumentOptions(),
)
