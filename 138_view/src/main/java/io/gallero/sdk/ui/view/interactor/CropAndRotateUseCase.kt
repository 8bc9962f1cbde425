/*
 * Wraps the page processor's crop-and-rotate step in a cold flow that emits one updated page,
 * converting the rotation into quarter-turn steps first.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.PointF
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/**
 * Perform crop and rotate op using persistence tier
 */
class CropAndRotateUseCase internal constructor(
    internal val pageProcessor: PageProcessor
) {

    fun cropAndRotate(polygon: List<PointF>, rotation: RotationType, page: Page): Flow<Page> = flow {
        // Counts quarter turns with the sign flipped: 90 degrees gives -1, 180 gives -2, and any
        // remainder is truncated toward zero.
        val rotationResult: Int = (rotation.degrees / -90).toInt()
        val updated: Page = pageProcessor.cropAndRotate(page, rotationResult, polygon)
        emit(updated)
    }.take(1)

}
