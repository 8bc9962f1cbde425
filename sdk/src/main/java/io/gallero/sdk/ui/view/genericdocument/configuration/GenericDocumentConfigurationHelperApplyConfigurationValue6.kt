/*
 * Colors the finder overlay in the camera view binding, using the helper's configuration entry
 * under value.key each time this function runs.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding

internal class GenericDocumentConfigurationHelperApplyConfigurationValue6(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(presented: Any) {
        // The entry is read at call time and must be a non-null Int, otherwise the cast throws
        // before setOverlayColor runs.
        binding.finderOverlay.setOverlayColor(helper.configuration[value.key] as Int)
    }
}
