package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import io.gallero.sdk.Constants
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Writes the preview frame as a full-quality JPEG into the barcode images directory and emits its path.
fun savePreviewFrameFlow(
  useCase: SaveBarcodePreviewFrameUseCase,
  previewFrame: Bitmap
): Flow<String> = flow {
  // A random UUID name gives every frame its own file, so repeated saves never overwrite earlier
  // ones.
  val file = File("${useCase.barcodeFileStorage.getBarcodeImagesDirectory().path}/${UUID.randomUUID()}.jpg")
  useCase.imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, Constants.MAX_JPEG_QUALITY, file)
  emit(file.path)
}
