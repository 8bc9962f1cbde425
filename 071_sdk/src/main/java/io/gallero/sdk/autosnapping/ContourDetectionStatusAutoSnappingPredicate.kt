/*
 * Lets an auto-snap through only after a run of acceptable contour detection results. Each call to
 * checkState checks the current status against an atomic count of suitable results in a row. A
 * suitable status raises the count until it reaches the threshold. Any other status sets it back
 * to zero. setIgnoreBadAspectRatio decides whether OK_BUT_BAD_ASPECT_RATIO counts as suitable.
 */
package io.gallero.sdk.autosnapping

import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.core.contourdetector.DetectionResult
import java.util.concurrent.atomic.AtomicInteger

class ContourDetectionStatusAutoSnappingPredicate : IAutoSnappingPredicate<DetectionResult> {

    private val consecutiveOkCount = AtomicInteger(0)

    private var ignoreBadAspectRatio: Boolean = IGNORE_ASPECT_RATIO_DEFAULT

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio = ignoreBadAspectRatio
    }

    override fun checkState(param: DetectionResult): Boolean {
        val suitableResult = param == DetectionResult.OK || ignoreBadAspectRatio && param == DetectionResult.OK_BUT_BAD_ASPECT_RATIO
        val enoughOkDetections = consecutiveOkCount.get() >= OK_DETECTIONS_COUNT_FOR_AUTOSNAP
        // With a threshold of 2 and a run of OK results, the first two calls raise the count to 1
        // and then 2 and return false. The third call returns true. The count is not raised past
        // 2, so every later suitable result also returns true until an unsuitable one clears it.
        return when {
            (suitableResult && enoughOkDetections) -> {
                true
            }
            suitableResult -> {
                consecutiveOkCount.incrementAndGet()
                false
            }
            else -> {
                consecutiveOkCount.set(0)
                false
            }
        }
    }

    private companion object {
        const val IGNORE_ASPECT_RATIO_DEFAULT = false
        const val OK_DETECTIONS_COUNT_FOR_AUTOSNAP = 2
    }
}
