package io.gallero.sdk.ui.view.interactor

import android.graphics.PointF
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class CropAndRotateUseCase(private val pageProcessor: PageProcessor) {

    fun cropAndRotate(
        polygon: List<PointF>,
        rotation: RotationType,
        page: Page
    ): Flow<Page> = flow {
        // converts the rotation in degrees into the number of quarter turns passed to the processor
        val rotIncrement = (rotation.degrees / -90).toInt()
        // Worked example: 90 gives -1, 180 gives -2, -90 gives 1; angles that are not multiples of
        // 90 truncate toward zero, so 45 gives 0.
        val newPage =
            pageProcessor.cropAndRotate(page, rotIncrement, polygon)
        emit(newPage)
    }.take(1)
}
