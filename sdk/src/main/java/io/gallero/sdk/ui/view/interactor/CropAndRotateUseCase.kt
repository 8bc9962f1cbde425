/*
 * Wraps the legacy page processor's crop-and-rotate call in a flow that emits the resulting Page
 * once per collection.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.PointF
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class CropAndRotateUseCase(private val pageProcessor: PageProcessor) {
    fun cropAndRotate(polygon: List<PointF>, rotation: RotationType, page: Page): Flow<Page> = flow {
        // number of 90-degree steps, counter to the rotation direction
        val rotationDegree: Int = rotation.degrees / -90
        val rotatedAndCroppedDocument : Page = pageProcessor.cropAndRotate(page, rotationDegree, polygon)
        emit(rotatedAndCroppedDocument)
    }.take(1)
}
