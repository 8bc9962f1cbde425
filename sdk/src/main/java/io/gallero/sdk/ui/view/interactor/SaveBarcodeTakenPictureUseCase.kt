/*
 * Saves a captured image under a random JPEG name in the barcode images directory, then emits that
 * path.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.persistence.BarcodeFileStorage
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveBarcodeTakenPictureUseCase @Inject constructor(
  private val barcodeFileStorage: BarcodeFileStorage
) {

  fun saveTakenPicture(image: ImageRef): Flow<String> = flow {
    // Each collection picks a fresh UUID, so collecting again writes another file.
    val targetFilePath = "${barcodeFileStorage.getBarcodeImagesDirectory().path}/${UUID.randomUUID()}.jpg"
    // A failed save throws here, so the flow ends with that error and emits no path.
    image.saveImage(targetFilePath, SaveImageOptions(100)).getOrThrow()
    emit(targetFilePath)
  }.take(1)
}
