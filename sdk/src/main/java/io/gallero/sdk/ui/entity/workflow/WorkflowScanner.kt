/*
 * Base class for scanners tied to one step, which scan either preview frames or a captured image.
 */
package io.gallero.sdk.ui.entity.workflow

import android.content.Context
import android.graphics.RectF
import io.gallero.sdk.camera.FrameHandler

abstract class WorkflowScanner(val context: Context,
                               val step: WorkflowStep) {
    /**
     * A frame may yield null, but a captured image always yields a result.
     */
    abstract fun scanOnCameraFrame(previewFrame: FrameHandler.Frame): WorkflowStepResult?

    abstract fun scanOnCapturedImage(image: ByteArray,
                                     imageOrientation: Int,
                                     finderRectF: RectF?): WorkflowStepResult
}
