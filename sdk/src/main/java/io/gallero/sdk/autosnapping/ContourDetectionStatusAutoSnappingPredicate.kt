/*
 * Passes a detection status only after an unbroken run of acceptable statuses. While the counter
 * is below the required count, each acceptable status adds one to it and fails, and any other
 * status sets it back to zero.
 */
package io.gallero.sdk.autosnapping

import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionResult
import java.util.concurrent.atomic.AtomicInteger

/**
 * Auto-snapping predicate checking document contour detection status.
 */
class ContourDetectionStatusAutoSnappingPredicate : IAutoSnappingPredicate<DetectionResult> {

    private val okDetectionsCount = AtomicInteger(0)

    private var ignoreBadAspectRatio = IGNORE_ASPECT_RATIO_DEFAULT

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio = ignoreBadAspectRatio
    }

    override fun checkState(param: DetectionResult): Boolean {
        // OK_BUT_BAD_ASPECT_RATIO counts as acceptable only after setIgnoreBadAspectRatio(true).
        val isDetectionStatusOk = param === DetectionResult.OK ||
                (ignoreBadAspectRatio && param === DetectionResult.OK_BUT_BAD_ASPECT_RATIO)

        val needMoreDetections = okDetectionsCount.get() < OK_DETECTIONS_COUNT_FOR_AUTOSNAP

        // With a required count of 2, the sequence OK, OK, OK gives false (count 0 to 1), false (1
        // to 2), then true. A passing call leaves the count at 2, so later acceptable statuses
        // keep passing until a bad one resets it.
        val checkState = isDetectionStatusOk && !needMoreDetections
        if (checkState) {
            return true
        }

        if (isDetectionStatusOk) {
            okDetectionsCount.incrementAndGet()
        } else {
            okDetectionsCount.set(0)
        }
        return false
    }

    companion object {
        /**
         * Number of successful contour detection to perform auto-snapping.
         */
        const val OK_DETECTIONS_COUNT_FOR_AUTOSNAP = 2
        /**
         * Ignore bad aspect ratio result.
         */
        const val IGNORE_ASPECT_RATIO_DEFAULT = false
    }
}
