/*
 * Forwards the configured sharpness acceptance factor to the camera view model, taken from the
 * helper's configuration entry under value.key on invocation.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel

internal class GenericDocumentConfigurationHelperApplyConfigurationValue31(
    private val cameraViewModel: GenericDocumentCameraViewModel,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(presented: Any) {
        // The cast requires a non-null Float; a boxed Int or Double entry would throw rather than
        // convert.
        cameraViewModel.setSharpnessAcceptanceFactor(helper.configuration[value.key] as Float)
    }
}
