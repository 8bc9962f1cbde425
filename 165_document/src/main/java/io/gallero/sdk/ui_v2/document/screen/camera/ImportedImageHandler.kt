/*
 * Decodes an imported image URI into a bitmap and passes it to the view model as a new page marked
 * as imported.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.utils.toBitmap

internal class ImportedImageHandler(private val uri: Uri, private val viewModel: DocumentCameraViewModel) {

    suspend fun run() {
        // If decoding gives null, nothing is saved and run returns quietly; the trailing lambda
        // passed to toBitmap does nothing.
        val bitmapOrigin = uri.toBitmap(viewModel.contentResolver) {}
        if (bitmapOrigin != null) {
            // Analysis is requested when acknowledgement is anything but NONE or auto-rotation is
            // on; for example, mode NONE with autoRotateImages true still analyzes.
            val analyzeQuality = viewModel.config.acknowledgement.acknowledgementMode != AcknowledgementMode.NONE || viewModel.config.autoRotateImages
            viewModel.saveAndAnalyzeNewPage(bitmapOrigin, analyzeQuality, 0, PageImageSource.IMPORTED)
        }
    }
}
