/*
 * Resizes a finder overlay so its rectangle follows the aspect ratio of a document detected in
 * camera frames. Contour detector results arrive through contourDetectorFrameHandler, which passes
 * successful frames to handleDetectionResult. That method picks the supported aspect ratio nearest
 * the detected polygon's ratio and computes paddings that center a rectangle of that ratio in the
 * preview area. It then posts animateToInsets to the view thread, which tweens all four overlay
 * paddings together. The animationPending flag keeps at most one posted task waiting, and results
 * are skipped while currentAnimatorSet is running.
 */
package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import androidx.core.graphics.Insets
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.PolygonHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

open class AdaptiveFinderOverlayView
constructor(context: Context, attr: AttributeSet?) : FinderOverlayView(context, attr) {

    // Volatile so a thread other than the one running animateToInsets sees the set it most
    // recently assigned when checking isRunning.
    @Volatile
    private var currentAnimatorSet = AnimatorSet()

    // Set while a posted animation task has not yet run on the view thread.
    private val animationPending = AtomicBoolean(false)

    init {
        // CHANGING is off by default in LayoutTransition; enabling it animates children whose
        // bounds change for reasons other than being added or removed.
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    // Register this with a contour detector frame handler to drive the adaptive resizing.
    val contourDetectorFrameHandler: ContourDetectorFrameHandler.ResultHandler =
        ContourDetectorFrameHandler.ResultHandler { resultHandlerResult -> handleFrameResult(resultHandlerResult) }

    fun handleDetectionResult(
        requiredAspectRatios: List<AspectRatio>,
        detectionStatus: DocumentDetectionStatus,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // A fixed finder size turns off adaptation entirely, so detection results are ignored.
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) return

        // An empty list keeps whatever ratios were set before, which is what happens when a frame
        // carries no page aspect ratios.
        if (requiredAspectRatios.isNotEmpty()) {
            setRequiredAspectRatiosInternal(requiredAspectRatios)
        }

        // The view's own aspect ratios, which may have just been updated above
        val currentAspectRatios = this.requiredAspectRatios
        // With no ratios to match against, the finder is left as it is.
        if (currentAspectRatios.isNullOrEmpty()) return

        // Results that arrive during an animation are dropped, not queued.
        if (!currentAnimatorSet.isRunning) {
            if (polygon.isNotEmpty()) {
                // Only statuses that report a found polygon resize the finder; every other status
                // leaves it unchanged.
                when (detectionStatus) {
                    DocumentDetectionStatus.OK,
                    DocumentDetectionStatus.OK_BUT_BAD_ANGLES,
                    DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO,
                    DocumentDetectionStatus.OK_BUT_TOO_SMALL,
                    DocumentDetectionStatus.OK_BUT_OFF_CENTER -> {
                        val (previewWidth, previewHeight) = calculatePreviewFrameSize()
                        // Letterbox margin on each side when the preview is smaller than the view:
                        // a 2000 px high view with a 1600 px preview gives 200.
                        val previewVerticalOffset = (this.measuredHeight - previewHeight) / 2
                        val previewHorizontalOffset = (this.measuredWidth - previewWidth) / 2

                        val (horizontalPaddingSum, verticalPaddingSum) = calculateTotalPaddings(previewHorizontalOffset, previewVerticalOffset)
                        val availableWidth = previewWidth - horizontalPaddingSum
                        val availableHeight = previewHeight - verticalPaddingSum
                        val availableWidthHeightRatio = availableWidth.toDouble() / availableHeight
                        val documentWidthHeightRatio = PolygonHelper.approximatePolygonAspectRatio(polygon, frameWidth, frameHeight, frameOrientation)

                        // Find the nearest supported aspect ratio:
                        val closestAspectRatio = currentAspectRatios.minByOrNull {
                            // Nearest by absolute difference: for a document ratio of 0.7,
                            // candidates 0.707 and 1.0 give distances 0.007 and 0.3, so 0.707
                            // wins.
                            abs(documentWidthHeightRatio - it.width / it.height)
                        }

                        val targetWidthHeightRatio: Double =
                            (closestAspectRatio?.let { it.width / it.height })
                                ?: availableWidthHeightRatio

                        // Calculate the target rectangle size based on available aspect ratio:
                        val (targetWidth, targetHeight) = calculateTargetSize(
                            targetWidthHeightRatio,
                            availableHeight,
                            availableWidth
                        )

                        // calculate the resulting **padding** depending on the targetWidth/targetHeight and preview size:
                        val topPadding: Int =
                            this.finderInsets.top +
                                    (availableHeight - targetHeight) / 2 +
                                    Math.max(this.safeAreaInsets.top, previewVerticalOffset)
                        // The spare space is split evenly between opposite sides. For example, an
                        // availableHeight of 1200 and a targetHeight of 1000 add 100 to both top
                        // and bottom, on top of the finder inset and the larger of the safe-area
                        // inset and the letterbox offset. An odd difference loses one pixel to
                        // integer division.
                        val bottomPadding: Int =
                            this.finderInsets.bottom +
                                    (availableHeight - targetHeight) / 2 +
                                    Math.max(this.safeAreaInsets.bottom, previewVerticalOffset)
                        val leftPadding: Int =
                            this.finderInsets.left +
                                    (availableWidth - targetWidth) / 2 +
                                    Math.max(this.safeAreaInsets.left, previewHorizontalOffset)
                        val rightPadding: Int =
                            this.finderInsets.right +
                                    (availableWidth - targetWidth) / 2 +
                                    Math.max(this.safeAreaInsets.right, previewHorizontalOffset)

                        // Insets.of takes left, top, right, bottom in that order.
                        val insets = Insets.of(
                            leftPadding,
                            topPadding,
                            rightPadding,
                            bottomPadding
                        )
                        // Only the first result that wins the flag posts a task. Later results are
                        // dropped until the task clears the flag after starting its animation.
                        if (animationPending.compareAndSet(false, true)) {
                            this.post {
                                animateToInsets(insets)
                                animationPending.set(false)
                            }
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        }
    }

    private fun animateToInsets(insets: Insets) {
        // If the paddings already match the target, no animator is created and the running set is
        // not disturbed.
        if (this.overlayRightPadding != insets.right || this.overlayLeftPadding != insets.left
            || this.overlayTopPadding != insets.top || this.overlayBottomPadding != insets.bottom) {
            val rightAnim = ValueAnimator.ofInt(this.overlayRightPadding, insets.right).apply {
                addUpdateListener {
                    overlayRightPadding = it.animatedValue as Int
                }
            }
            val leftAnim = ValueAnimator.ofInt(this.overlayLeftPadding, insets.left).apply {
                addUpdateListener {
                    overlayLeftPadding = it.animatedValue as Int
                }
            }
            val topAnim = ValueAnimator.ofInt(this.overlayTopPadding, insets.top).apply {
                addUpdateListener {
                    overlayTopPadding = it.animatedValue as Int
                }
            }
            val bottomAnim = ValueAnimator.ofInt(this.overlayBottomPadding, insets.bottom).apply {
                addUpdateListener {
                    overlayBottomPadding = it.animatedValue as Int

                    // Only this listener recomputes the paint and rect, invalidates, and resizes
                    // content, so the refresh happens once per update instead of four times. It
                    // uses whatever values the other three animators hold at that moment.
                    this@AdaptiveFinderOverlayView.initPaintAndRect()
                    this@AdaptiveFinderOverlayView.invalidate()
                    this@AdaptiveFinderOverlayView.resizeContentViews()
                }
            }

            // Ends any previous set at its final values and stops it, so only the new set writes
            // the paddings from here on.
            this.currentAnimatorSet.end()
            this.currentAnimatorSet.cancel()

            val animatorSet = AnimatorSet()
            this.currentAnimatorSet = animatorSet

            animatorSet.playTogether(rightAnim, leftAnim, topAnim, bottomAnim)
            // Milliseconds; all four paddings move over the same span.
            animatorSet.duration = 200
            animatorSet.start()
        }
    }

    // Failure results are dropped. On success the frame's fields are passed straight through, and
    // null page aspect ratios become an empty list so the view's current ratios are kept.
    private fun handleFrameResult(res: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame>): Boolean {
        when (res) {
            is FrameHandlerResult.Success<ContourDetectorFrameHandler.DetectedFrame> -> {
                with(res.value) {
                    this@AdaptiveFinderOverlayView.handleDetectionResult(
                        requiredPageAspectRatios ?: emptyList(),
                        detectionStatus,
                        frameWidth,
                        frameHeight,
                        frameOrientation,
                        polygon
                    )
                }
            }
            is FrameHandlerResult.Failure<ContourDetectorFrameHandler.DetectedFrame> -> {
                // failures are ignored
            }
        }
        return false
    }
}
