/*
 * Groups the target document's UUID, the images to add and the page options, whose defaults turn
 * document detection on.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
data class SBDAddPagesOnDocumentParams(
    val documentUuid: String = "",
    val images: List<SBImageInput> = emptyList(),
    val options: SBDAddPageOnDocumentOptions = SBDAddPageOnDocumentOptions(),
)
