/*
 * Writes a preview bitmap as a JPEG named by a random UUID into the barcode images directory, then
 * emits its path once from a cold Flow.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import io.gallero.sdk.Constants
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveBarcodePreviewFrameUseCase @Inject constructor(
    internal val barcodeFileStorage: BarcodeFileStorage,
    internal val imageFileIOProcessor: ImageFileIOProcessor
) {

    /**
     * The body runs on each collection, so every collector writes a separate file.
     */
    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> = flow {
        val file =
            File(barcodeFileStorage.getBarcodeImagesDirectory().path + "/" + UUID.randomUUID().toString() + ".jpg")
        imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, Constants.MAX_JPEG_QUALITY, file)
        // Reached only after writeImage returns; if it throws, the flow fails without emitting.
        emit(file.path)
    }.take(1)
}
