/*
 * Resizes a finder overlay to fit the aspect ratio of a document detected in camera frames by
 * animating the view's padding. The contour detector result handler takes each successful frame,
 * converts its required page ratios and passes them on to handleDetectionResult along with the
 * polygon and frame geometry. That method keeps the last non-empty ratio list and picks the ratio
 * nearest the polygon's. It then works out padding inside the visible preview area and posts a 200
 * ms padding animation to the UI thread.
 */
package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.util.PolygonHelper
import kotlin.math.abs

/**
 * Finder overlay that adapts its padding to the aspect ratio of the detected document,
 * picking the closest of the required aspect ratios.
 */
open class AdaptiveFinderOverlayView(context: Context, attr: AttributeSet?) : FinderOverlayView(context, attr) {
  private var finderAnimation = AnimatorSet()

  /**
   * The geometry is computed on the calling thread, while every padding read and change happens
   * inside post on the UI thread.
   */
  protected fun handleDetectionResult(requiredAspectRatios: List<FinderAspectRatio>, detectionResult: DetectionResult, frameWidth: Int, frameHeight: Int, frameOrientation: Int, polygon: List<PointF>) {
    // Don't adapt finder when a fixed finder size is set.
    if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) return

    // Remember the required aspect ratios when new ones are given.
    if (requiredAspectRatios.isNotEmpty()) {
      this.requiredAspectRatios = requiredAspectRatios
    }
    // An empty list from a frame keeps the earlier ratios, and nothing happens until a non-empty
    // list has arrived once.
    val requiredAspectRatio = this.requiredAspectRatios ?: return
    // Abort early when no aspect ratios are known or the finder animation is running
    if (requiredAspectRatio.isEmpty() || finderAnimation.isRunning) return

    // Calculate target finder padding when we know about at least one polygon point.
    if (polygon.size > 0 &&
      (detectionResult === DetectionResult.OK ||
        detectionResult === DetectionResult.OK_BUT_BAD_ANGLES ||
        detectionResult === DetectionResult.OK_BUT_BAD_ASPECT_RATIO ||
        detectionResult === DetectionResult.OK_BUT_TOO_SMALL ||
        detectionResult === DetectionResult.OK_OFF_CENTER)
    ) {
      var viewWidth = 0
      var viewHeight = 0
      // If FIT_IN mode is set, the actual view size is smaller than the measured size.
      // However, this is only true if the aspect ratios of view and frame are different.
      when (initialPreviewMode) {
        CameraPreviewMode.FIT_IN -> {
          // Swaps width and height for 90 and 270 degree orientations, so a 1920x1080 frame at 90
          // becomes 1080x1920 with a fitted ratio of 0.5625.
          val rotatedFrameWidth = if (frameOrientation % 180 == 0) frameWidth else frameHeight
          val rotatedFrameHeight = if (frameOrientation % 180 == 0) frameHeight else frameWidth
          val fittedAspectRatio = rotatedFrameWidth.toDouble() / rotatedFrameHeight.toDouble()
          val fillAspectRatio = measuredWidth.toDouble() / measuredHeight.toDouble()
          // With a measured size of 1080x2400, the fill ratio 0.45 is below 0.5625, so the visible
          // area is 1080 wide and 1080/0.5625 = 1920 high.
          viewWidth =
            if (fillAspectRatio < fittedAspectRatio) measuredWidth else (measuredHeight * fittedAspectRatio).toInt()
          viewHeight =
            if (fillAspectRatio < fittedAspectRatio) (measuredWidth / fittedAspectRatio).toInt() else measuredHeight
        }
        else -> {
          viewWidth = measuredWidth
          viewHeight = measuredHeight
        }
      }
      // The target area is what remains after the minimum padding on each side, and its ratio is
      // the widest or tallest the finder may become.
      var targetAreaWidth = viewWidth - 2 * minFinderPadding
      val targetAreaHeight = viewHeight - 2 * minFinderPadding
      val targetAreaAspect = targetAreaWidth.toDouble() / targetAreaHeight.toDouble()
      val poly = PolygonHelper.approximatePolygonAspectRatio(polygon, frameWidth, frameHeight, frameOrientation)
      // Picks the ratio closest to the polygon's by absolute difference, so a polygon at 0.70
      // chooses 0.707 over 1.0.
      val supportedRatio =
        requiredAspectRatio.minByOrNull { abs(poly - it.width / it.height) }
      // The fallback applies only when minByOrNull gets an empty list, which the early return
      // already rules out.
      val detectionAspect =
        supportedRatio?.run { (width / height).toDouble() } ?: targetAreaAspect
      val desiredPaddingHorizontal: Int
      var desiredPaddingVertical = 0
      // Example: a 1080x1920 view with padding 60 gives a 960x1800 area with ratio 0.533. A ratio
      // of 1.0 takes the else branch, giving a height of 960, vertical padding (1920-960)/2 = 480
      // and horizontal padding 60.
      if (detectionAspect < targetAreaAspect) {
        val desiredWidth = targetAreaHeight * detectionAspect
        // Adding half the gap between measured and visible size keeps the finder inside the fitted
        // preview in FIT_IN mode. In other modes that gap is zero.
        desiredPaddingVertical = minFinderPadding + (measuredHeight - viewHeight) / 2
        desiredPaddingHorizontal =
          (((viewWidth - desiredWidth) / 2).toInt() + (measuredWidth - viewWidth) / 2)
      } else {
        val desiredHeight = targetAreaWidth / detectionAspect
        desiredPaddingVertical =
          (((viewHeight - desiredHeight) / 2).toInt() + (measuredHeight - viewHeight) / 2)
        desiredPaddingHorizontal = (minFinderPadding + (measuredWidth - viewWidth) / 2)
      }
      // animate finder padding changes in UI thread
      post {
        // Skips building animators when the padding already matches, so repeated identical
        // detections cost nothing.
        if (paddingRight == desiredPaddingHorizontal && paddingLeft == desiredPaddingHorizontal && paddingTop == desiredPaddingVertical && paddingBottom == desiredPaddingVertical) {
          // Nothing has changed
          return@post
        }
        val alRight = ValueAnimator.ofInt(paddingRight, desiredPaddingHorizontal)
        alRight.addUpdateListener { valueAnimator: ValueAnimator ->
          setPadding(
            paddingLeft,
            paddingTop,
            valueAnimator.animatedValue as Int,
            paddingBottom
          )
        }
        val alLeft = ValueAnimator.ofInt(paddingLeft, desiredPaddingHorizontal)
        alLeft.addUpdateListener { valueAnimator: ValueAnimator ->
          setPadding(
            valueAnimator.animatedValue as Int,
            paddingTop,
            paddingRight,
            paddingBottom
          )
        }
        val alTop = ValueAnimator.ofInt(paddingTop, desiredPaddingVertical)
        alTop.addUpdateListener { valueAnimator: ValueAnimator ->
          setPadding(
            paddingLeft,
            (valueAnimator.animatedValue as Int),
            paddingRight,
            paddingBottom
          )
        }
        val alBottom = ValueAnimator.ofInt(paddingBottom, desiredPaddingVertical)
        // Only this animator moves the description and calls invalidate. All four share one set
        // and duration, so they advance together.
        alBottom.addUpdateListener { valueAnimator: ValueAnimator ->
          setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            (valueAnimator.animatedValue as Int)
          )
          // move the description along with the bottom padding
          adjustDescriptionPosition(valueAnimator.animatedValue as Int)
          invalidate()
        }
        // Finishes and drops any earlier set before replacing it, so two sets never drive the
        // padding at the same time.
        finderAnimation.end()
        finderAnimation.cancel()
        finderAnimation = AnimatorSet()
        finderAnimation.playTogether(alRight, alLeft, alTop, alBottom)
        finderAnimation.duration = 200
        finderAnimation.start()
      }
    }
  }

  /**
   * Only Success results adjust the finder, and error results are ignored.
   */
  val contourDetectorFrameHandler: ContourDetectorFrameHandler.ResultHandler = object : ContourDetectorFrameHandler.ResultHandler {
    override fun handle(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
      if (result is FrameHandlerResult.Success) {
        val detectedFrame = result.value
        val finderResult = detectedFrame.requiredPageAspectRatios
          ?.run { toFinderAspectRatios() }
          .orEmpty()
        handleDetectionResult(
          finderResult,
          detectedFrame.detectionResult,
          detectedFrame.frameWidth,
          detectedFrame.frameHeight,
          detectedFrame.frameOrientation,
          detectedFrame.polygon
        )
      }
      // Returns false for every result, successful or not.
      return false
    }
  }
}
