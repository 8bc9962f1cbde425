/*
 * Sets the finder overlay's stroke width from the helper's configuration, looked up by the
 * parameter's key each time it is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding

internal class StrokeWidthSetter(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams,
) : Function1<Any, Unit> {

    override fun invoke(presented: Any) {
        // Throws if the entry is absent or not an Int.
        binding.finderOverlay.setStrokeWidth(helper.configuration[value.key] as Int)
    }
}
