/*
 * Counts consecutive OK detection statuses and allows a snap only once enough OKs have come in
 * before the current OK frame; any other status resets the count to zero.
 */
package io.gallero.sdk.autosnapping

import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import java.util.concurrent.atomic.AtomicInteger

internal class DocumentDetectionStatusAutoSnappingPredicate : IAutoSnappingPredicate<DocumentDetectionStatus> {

    val consecutiveOkCount = AtomicInteger(0)

    override fun checkState(param: DocumentDetectionStatus): Boolean {
        val isOk = param == DocumentDetectionStatus.OK
        val enoughOkCount = consecutiveOkCount.get() >= OK_DETECTIONS_COUNT_FOR_AUTOSNAP
        // With the threshold of 2, three OK frames in a row return false, false, then true. Once
        // the predicate returns true, the count stops growing.
        return if (isOk && enoughOkCount) true
        else {
            // count consecutive OK detections, any other status starts over
            if (isOk) {
                consecutiveOkCount.incrementAndGet()
            } else {
                consecutiveOkCount.set(0)
            }
            /* do not snap here */
            false
        }
    }

    companion object {
        @Deprecated("DocumentDetectionStatusNeverStableAutoSnappingPredicate")
        const val OK_DETECTIONS_COUNT_FOR_AUTOSNAP = 2
    }
}
