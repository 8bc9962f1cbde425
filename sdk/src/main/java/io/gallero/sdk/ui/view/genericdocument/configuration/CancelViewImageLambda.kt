/*
 * Sets the cancel view's image from an Int value held in the shared configuration. The value is
 * looked up under the key of the enum entry this instance is built with. As a `(Any) -> Unit`, it
 * can be stored and called like a plain function.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.content.Context

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

internal class CancelViewImageLambda(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val params: GenericDocumentRecognizerConfigurationParams,
    private val cameraViewModel: GenericDocumentCameraViewModel,
    private val cameraView: GenericDocumentCameraView,
    private val context: Context?,
    private val fieldListView: GenericDocumentFieldListView
) : (Any) -> Unit {

    override fun invoke(presented: Any) {
        // If the stored value is null or not an Int, the cast throws and the cancel view keeps its
        // current image.
        binding.cancelView.setImageDrawableResource(
            helper.configuration[
                params.key
            ] as Int
        )
    }
}
