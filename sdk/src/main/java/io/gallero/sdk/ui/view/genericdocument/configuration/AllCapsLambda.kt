/*
 * Applies one Boolean setting from the shared configuration to the all-caps flag of four views:
 * the clear and submit buttons in the field list, the enable-camera button on the permission
 * screen, and the cancel view. As a `(Any) -> Unit`, an instance can be stored and called like a
 * plain function.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.content.Context

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

internal class AllCapsLambda(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val params: GenericDocumentRecognizerConfigurationParams,
    private val cameraViewModel: GenericDocumentCameraViewModel,
    private val cameraView: GenericDocumentCameraView,
    private val context: Context?,
    private val fieldListView: GenericDocumentFieldListView
) : (Any) -> Unit {

    override fun invoke(presented: Any) {
        // The value stored under the enum entry's key must be a Boolean, or the cast throws before
        // any view is changed.
        val caps = helper.configuration[
            params.key
        ] as Boolean

        // All four views get the same value, so their capitalisation always matches.
        fieldListView.binding.genericDocumentClearButton.isAllCaps = caps
        fieldListView.binding.genericDocumentSubmitButton.isAllCaps = caps
        cameraView.permissionBinding.enableCameraBtn.isAllCaps = caps
        binding.cancelView.isAllCaps = caps
    }
}
