/*
 * Stores a captured camera image as a draft page and emits the resulting Page from a cold flow.
 * Capture details set the page's image source and orientation, which are combined with the
 * caller's scale, size limit and aspect ratios into one storage configuration for
 * DraftPageFileStorage.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.page.PageImageSource
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveTakenPictureUseCase @Inject constructor(
    private val draftPageFileStorage: DraftPageFileStorage
) {

    fun saveTakenPicture(
        image: ByteArray,
        captureInfo: CaptureInfo,
        imageScale: Float,
        requiredAspectRatios: List<AspectRatio> = PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size
    ): Flow<Page> {

        return flow {
            // Automatic captures are tagged AUTO_SNAP and every other capture MANUAL_SNAP.
            val pageImageSource = if (captureInfo.isCapturedAutomatically)
                PageImageSource.AUTO_SNAP else PageImageSource.MANUAL_SNAP

            val imageOrientation = captureInfo.imageOrientation

            val configuration = PageStorageProcessor.Configuration(
                createDocument = true,
                documentImageSizeLimit = documentImageSizeLimit,
                imageScale = imageScale,
                imageOrientation = imageOrientation,
                requiredAspectRatios = requiredAspectRatios,
                pageImageSource = pageImageSource
            )

            // A single retry after running out of memory
            val page = try {
                draftPageFileStorage.add(image, configuration)
            } catch (error: OutOfMemoryError) {
                // The retry reuses the same image and configuration, and a second OutOfMemoryError
                // passes on to the collector.
                draftPageFileStorage.add(image, configuration)
            }

            emit(page)
        }.take(1)
    }
}
