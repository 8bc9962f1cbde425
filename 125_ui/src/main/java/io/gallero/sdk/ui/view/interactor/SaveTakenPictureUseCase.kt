/*
 * Turns a captured camera image into a stored draft page. saveTakenPicture returns a cold Flow, so
 * nothing is stored until it is collected. On collection it derives the page source from the
 * capture info, builds a storage configuration with document detection on, and passes image and
 * configuration to DraftPageFileStorage. It then emits the resulting Page once.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.RectF
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.PageStorageProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject

internal class SaveTakenPictureUseCase @Inject constructor(
    internal val draftPageFileStorage: DraftPageFileStorage,
) {

    /**
     * Saves the given image as a draft page, using the orientation and the snapping source
     * from the given `CaptureInfo`, and returns the Page wrapped in a single-value kotlin Flow.
     */
    fun saveTakenPicture(
        image: ByteArray,
        captureInfo: CaptureInfo,
        imageScale: Float,
        requiredAspectRatios: List<AspectRatio> = PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        rectOfInterest: RectF = PageStorageProcessor.Configuration.DEFAULT().rectOfInterest,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size
    ): Flow<Page> {
        return flow {
            // Automatic captures are tagged AUTOSNAPPING, and every other capture is tagged
            // MANUAL_SNAP.
            val pageImageSource = if (captureInfo.isCapturedAutomatically) {
                PageImageSource.AUTOSNAPPING
            } else {
                PageImageSource.MANUAL_SNAP
            }
            // Aspect ratios and rect of interest default to values from fresh DEFAULT()
            // configurations when the caller omits them.
            val config = PageStorageProcessor.Configuration(
                detectDocument = true,
                documentImageSizeLimit = documentImageSizeLimit,
                imageScale = imageScale,
                imageOrientation = captureInfo.imageOrientation,
                requiredAspectRatios = requiredAspectRatios,
                rectOfInterest = rectOfInterest,
                source = pageImageSource
            )
            // On OutOfMemoryError the storing is retried once
            val page = try {
                draftPageFileStorage.add(image, config)
            } catch (e: OutOfMemoryError) {
                // A second OutOfMemoryError is not caught, so it reaches whoever collects the
                // flow.
                draftPageFileStorage.add(image, config)
            }
            // Only one Page is emitted, and take(1) ends the flow after it.
            emit(page)
        }.take(1)
    }
}
