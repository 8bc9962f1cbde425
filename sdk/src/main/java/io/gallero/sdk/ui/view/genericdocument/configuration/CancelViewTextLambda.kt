/*
 * Replaces the cancel view's label with a String read from the shared configuration under the key
 * of the given enum entry. Being a `(Any) -> Unit`, it can be kept and invoked like an ordinary
 * function.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.content.Context

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

internal class CancelViewTextLambda(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val params: GenericDocumentRecognizerConfigurationParams,
    private val cameraViewModel: GenericDocumentCameraViewModel,
    private val cameraView: GenericDocumentCameraView,
    private val context: Context?,
    private val fieldListView: GenericDocumentFieldListView
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // A null or non-String value makes the cast throw, so the label is only changed when the
        // entry holds text.
        binding.cancelView.setText(helper.configuration[params.key] as String)
    }
}
