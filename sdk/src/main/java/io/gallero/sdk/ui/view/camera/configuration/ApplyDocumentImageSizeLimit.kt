/*
 * Copies the Size entry held under value.key in the helper's configuration into the camera view
 * model as the document image size limit, ignoring the presented argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor.Configuration.Size
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyDocumentImageSizeLimit(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // A null or differently typed entry throws here instead of leaving the old limit.
        cameraViewModel.setDocumentImageSizeLimit(helper.configuration[value.key] as Size)
    }
}
