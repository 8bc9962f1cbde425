package io.gallero.sdk.ui.camera

import android.graphics.PointF
import androidx.core.graphics.Insets
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.util.PolygonHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * The class implements the logic of adjusting the size of the adaptive finder
 * and returning the required insets based on the detection result
 */
class AdaptiveFinderCoreMath : FinderCoreMath() {

    /**
     * Returns the overlay insets that fit the finder to the required aspect ratio closest to the
     * detected document's, centred within safe areas and configured paddings. Null means keep the
     * current finder: fixed sizes are set, no ratios are given, the polygon is empty or the status
     * is not OK-like.
     */
    fun insetsFromDetectionResult(
        detectionStatus: DocumentDetectionStatus,
        frameWidth: Int, frameHeight: Int, frameOrientation: Int,
        polygon: List<PointF>,
        measuredWidth: Int, measuredHeight: Int,
        aspectRatios: List<AspectRatio>?
    ): Insets? {

        // If user set static finder sizes - we should not recalculate them
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) return null
        if (aspectRatios.isNullOrEmpty()) return null

        // Calculate the finder dimensions only when a polygon exists and the detection status is OK-like
        if (polygon.isEmpty() || !(
                detectionStatus == DocumentDetectionStatus.OK
                        || detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ANGLES
                        || detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                        || detectionStatus == DocumentDetectionStatus.OK_BUT_TOO_SMALL
                        || detectionStatus == DocumentDetectionStatus.OK_BUT_ORIENTATION_MISMATCH)
        ) return null

        // Sizes are truncated to whole pixels, and halving the gaps below drops any odd pixel.
        val (pfWidth, pfHeight) = calculatePreviewFrameSize(measuredWidth, measuredHeight)
            .let { it.first.toInt() to it.second.toInt() }

        // Calculate the horizontal gap between the view and the preview frame
        val innerPaddingWidth = (measuredWidth - pfWidth) / 2
        // Calculate the vertical gap between the view and the preview frame
        val innerPaddingHeight = (measuredHeight - pfHeight) / 2

        val (paddingsX, paddingsY) = calculateTotalPaddings(innerPaddingWidth, innerPaddingHeight)
            .let { it.first.toInt() to it.second.toInt() }

        val effectiveFinderWidth = pfWidth - paddingsX
        val effectiveFinderHeight = pfHeight - paddingsY

        var finderAspectRatio: Double = effectiveFinderWidth.toDouble() / effectiveFinderHeight

        // Find best aspect ratio match between documentAspectRatio
        // and one of the requiredAspectRatios
        val documentAspectRatio = PolygonHelper.approximatePolygonAspectRatio(
            polygon, frameWidth, frameHeight, frameOrientation
        );
        // Nearest by absolute difference of width/height; on a tie the earlier list entry wins.
        // Example: a document ratio of 0.72 against 1.0 and 0.707 picks 0.707.
        val newAspectRatio = aspectRatios.minByOrNull {
            abs(documentAspectRatio - it.width / it.height)
        };
        if (newAspectRatio != null) {
            finderAspectRatio = newAspectRatio.width / newAspectRatio.height
        }

        val (newFinderWidthDouble, newFinderHeightDouble) = calculateTargetSize(
            finderAspectRatio, effectiveFinderHeight, effectiveFinderWidth
        )
        val newFinderWidth = newFinderWidthDouble.toInt()
        val newFinderHeight = newFinderHeightDouble.toInt()

        // Compute additional padding for centering the finder in the app window
        // with respect to safe area insets, unless the inner padding exceeds them
        val hInsetsCombined = (effectiveFinderHeight - newFinderHeight) / 2
        // Each edge starts at the larger of the safe-area inset and the gap to the preview frame,
        // then adds the finder inset and half the unused space. Example: effective height 1000 and
        // new height 801 give 99 on each side.
        val top = max(safeAreaInsets.top, innerPaddingHeight) + (finderInsets.top + hInsetsCombined)
        val bottom = max(safeAreaInsets.bottom, innerPaddingHeight) + (finderInsets.bottom + hInsetsCombined)

        val vInsetsCombined = (effectiveFinderWidth - newFinderWidth) / 2
        val left = max(safeAreaInsets.left, innerPaddingWidth) + (finderInsets.left + vInsetsCombined)
        val right = max(safeAreaInsets.right, innerPaddingWidth) + (finderInsets.right + vInsetsCombined)

        // Return finder borders
        return Insets.of(left, top, right, bottom)
    }
}
