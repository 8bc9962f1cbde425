/*
 * Each time it is invoked, sets the cancel view's image from the integer stored under value.key in
 * helper.configuration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding

internal class CancelViewImageSetter(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The integer goes to setImageDrawableResource; if the entry is missing or is not an Int,
        // the cast throws before the view changes.
        binding.cancelView.setImageDrawableResource(helper.configuration[value.key] as Int)
    }
}
