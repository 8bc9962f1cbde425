/*
 * Turns a captured picture into a saved draft page. Calling saveTakenPicture only builds a cold
 * flow. Each collection picks the page image source from whether the capture was automatic, passes
 * the bytes and storage settings to the draft pages repository, and emits the page it returns
 * once.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.RectF
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.persistence.DraftPagesRepository
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.PageStorageProcessor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveTakenPictureUseCase @Inject constructor(
    private val draftSnapRepository: DraftPagesRepository
) {

    fun saveTakenPicture(
        image: ByteArray,
        captureInfo: CaptureInfo,
        imageScale: Float,
        requiredAspectRatios: List<PageAspectRatio> = PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        rectOfInterest: RectF = PageStorageProcessor.Configuration.DEFAULT().rectOfInterest,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size
    ): Flow<Page> = flow {
        val pageImageSource = if (captureInfo.isCapturedAutomatically) PageImageSource.AUTOSNAPPING else PageImageSource.MANUAL_SNAP
        val page = draftSnapRepository.addTakenPicture(
            image = image,
            orientation = captureInfo.imageOrientation,
            imageScale = imageScale,
            requiredAspectRatios = requiredAspectRatios,
            rectOfInterest = rectOfInterest,
            documentImageSizeLimit = documentImageSizeLimit,
            imageSource = pageImageSource
        )
        // The flow emits once here, and take(1) ends collection right after.
        emit(page)
    }.take(1)
}
