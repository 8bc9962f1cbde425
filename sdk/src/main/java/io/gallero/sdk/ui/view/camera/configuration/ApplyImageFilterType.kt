/*
 * Turns the ImageFilterType stored under value.key into a LegacyFilter built from its code, and
 * sets that as the camera view model's parametric filter.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyImageFilterType(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The entry must be an ImageFilterType, and null or any other type throws on the cast.
        cameraViewModel.setParametricFilter(LegacyFilter((helper.configuration[value.key] as ImageFilterType).code))
    }
}
