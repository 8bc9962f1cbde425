package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import androidx.core.graphics.Insets
import io.gallero.common.Result
import io.gallero.sdk.base.R
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus

/**
 * Gallero Finder view with dynamically adjustable size.
 * Adjusts its paddings depending on the document detection result.
 */
open class AdaptiveFinderOverlayView(
    context: Context,
    attr: AttributeSet?
) : FinderOverlayView(context, attr) {
    /**
     * Internal animation of changing the dimensions of the view finder
     */
    private var finderAnimation = AnimatorSet()

    /**
     * True while a padding animation has been posted to the UI thread but has not started yet
     */
    @Volatile
    private var animationPending = false

    /**
     * Calculates the finder size
     */
    override val finderMath: AdaptiveFinderCoreMath = AdaptiveFinderCoreMath().apply {
        // Styled attributes are read with no default style attribute or resource, so only the XML
        // attributes and the theme supply values.
        setOnRecalculateDelegate(this@AdaptiveFinderOverlayView.onRecalculateDelegate)
        initFinderMathFromXml(
            context.theme.obtainStyledAttributes(
                attr,
                R.styleable.FinderOverlayView, 0, 0
            ), this
        )
    }

    /**
     * CHANGING lets child views animate when padding changes resize them, not only when views are
     * added or removed.
     */
    init {
        // Animate layout changes of the child views
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    /**
     * Only successful detections reach the finder; failed results are dropped, and the handler
     * always returns false.
     */
    val documentScannerFrameHandler: DocumentScannerFrameHandler.ResultHandler =
        DocumentScannerFrameHandler.ResultHandler { sdkResult, frame ->
            if (sdkResult is Result.Success) {
                // Catching Throwable keeps one bad frame from escaping into the frame handler, and
                // the next frame is handled as usual.
                try {
                    val data: DocumentDetectionResult = sdkResult.data
                    handleDetectionResult(
                        data.status, frame.width, frame.height, frame.frameOrientation, data.pointsNormalized
                    )
                } catch (e: Throwable) {
                    // Errors while handling a detection result are ignored
                }
            }
            false
        }

    /**
     * Animates all four paddings together from their current values to the targets over 200 ms.
     * Identical insets return early, so a running animation is not ended or restarted.
     */
    private fun animatePaddingChanges(insets: Insets) {

        // If paddings not changed - do it quickly by ignoring animation
        if (overlayRightPadding == insets.right && overlayLeftPadding == insets.left &&
            overlayTopPadding == insets.top && overlayBottomPadding == insets.bottom
        ) return

        val hRightPadding = ValueAnimator.ofInt(overlayRightPadding, insets.right)
        hRightPadding.addUpdateListener { animation ->
            overlayRightPadding = animation.animatedValue as Int
        }
        val hLeftPadding = ValueAnimator.ofInt(overlayLeftPadding, insets.left)
        hLeftPadding.addUpdateListener { animation ->
            overlayLeftPadding = animation.animatedValue as Int
        }
        val vTopPadding = ValueAnimator.ofInt(overlayTopPadding, insets.top)
        vTopPadding.addUpdateListener { animation ->
            overlayTopPadding = animation.animatedValue as Int
        }
        val vBottomPadding = ValueAnimator.ofInt(overlayBottomPadding, insets.bottom)
        // Only this listener redraws and resizes, so the view updates once per animation frame
        // instead of four times; the other listeners only store their values.
        vBottomPadding.addUpdateListener { animation ->
            overlayBottomPadding = animation.animatedValue as Int
            initPaintAndRect()
            invalidate()
            resizeContentViews()
        }

        // Finish previous animation
        finderAnimation.end()
        finderAnimation.cancel()
        finderAnimation = AnimatorSet().apply {
            playTogether(hRightPadding, hLeftPadding, vTopPadding, vBottomPadding)
            duration = 200L
        }
        finderAnimation.start()
    }

    // Called from the frame handler; the padding animation is posted to the UI thread
    fun handleDetectionResult(
        detectionStatus: DocumentDetectionStatus,
        frameWidth: Int, frameHeight: Int, frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // Animation is not over yet, so the dimensions being calculated may not be considered correct
        if (finderAnimation.isRunning || animationPending) return

        // Get white space borders
        val finderBorders = finderMath.insetsFromDetectionResult(
            detectionStatus, frameWidth, frameHeight, frameOrientation, polygon,
            measuredWidth, measuredHeight, this.requiredAspectRatios
        ) ?: return

        // Animation should only be called in the main UI thread
        animationPending = true
        post {
            animationPending = false
            animatePaddingChanges(
                Insets.of(finderBorders.left, finderBorders.top, finderBorders.right, finderBorders.bottom)
            )
        }
    }
}
