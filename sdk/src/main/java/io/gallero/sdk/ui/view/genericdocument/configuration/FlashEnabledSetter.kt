/*
 * Each time it is invoked, reads the Boolean stored under value.key in helper.configuration and
 * passes it to the camera view model's flash setting.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel

internal class FlashEnabledSetter(
    private val cameraViewModel: GenericDocumentCameraViewModel,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The cast comes first, so a missing or non-Boolean entry throws before setFlashEnabled is
        // reached.
        val flashEnabled = helper.configuration[value.key] as Boolean
        cameraViewModel.setFlashEnabled(flashEnabled)
    }
}
