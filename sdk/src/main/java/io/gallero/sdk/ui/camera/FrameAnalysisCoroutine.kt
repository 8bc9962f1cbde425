/*
 * Runs one analysis pass over a camera frame. It derives the upright frame size, maps the view's
 * finder overlay onto it, and converts the image into a full-frame ImageRef plus one cropped copy
 * per handler cropping mode. It then feeds each FrameHandler in turn until one returns true. The
 * analyzer's busyCounter goes up on entry and down on the early-return, cancellation and normal
 * paths. lastAnalyzedTime stamps the start so the closing FPS limiter can wait out the rest of the
 * interval.
 */
package io.gallero.sdk.ui.camera

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import androidx.camera.core.ImageProxy
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode.FullFrame
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine for running frame analysis on the given [image].
 */
internal class FrameAnalysisCoroutine(
    private val analyzer: GalleroCameraXView.FrameAnalyzer,
    private val view: GalleroCameraXView,
    private val image: ImageProxy,
) {

    /**
     * The ImageProxy belongs to this call, and it is closed both on the finder-mismatch return and
     * before the handlers run.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        // Reset tracker (used for FPS limit)
        analyzer.lastAnalyzedTime = System.nanoTime()

        analyzer.busyCounter.incrementAndGet()

        // Mirroring flips the frame by adding 180 degrees, kept within 0..359 by the modulo; for
        // example, 270 becomes 90.
        val imageRotationDegrees = if (view.mirrorAnalyzerFrame) {
            (image.imageInfo.rotationDegrees + 180) % 360
        } else {
            image.imageInfo.rotationDegrees
        }

        val imageWidth = image.width
        val imageHeight = image.height

        var previewModeFinderRect: Rect? = null
        var fillRect = RectF(0f, 0f, 1f, 1f)

        val frameWidth: Int
        val frameHeight: Int
        // At 0 or 180 degrees the longer side becomes the width; at 90 or 270 the shorter side
        // does. For example, a 640x480 buffer at 90 degrees gives frameWidth 480 and frameHeight
        // 640.
        if (imageRotationDegrees == 0 || imageRotationDegrees == 180) {
            // landscape
            frameWidth = if (imageWidth < imageHeight)  imageHeight else imageWidth
            frameHeight = if (imageWidth >= imageHeight)  imageHeight else imageWidth
        } else {
            // portrait
            frameWidth = if (imageWidth > imageHeight)  imageHeight else imageWidth
            frameHeight = if (imageWidth <= imageHeight)  imageHeight else imageWidth
        }

        // Apply GalleroCameraXView:finder and fill rects as modified crop rect if provided:
        val finderRect = view.getFinderOverlayRect(frameWidth, frameHeight, view.previewMode)
        fillRect = view.getFillRect(frameWidth, frameHeight, view.previewMode)

        if (finderRect != null) {
            // finderRect holds fractions of the frame, and multiplying by the frame size turns
            // them into pixels; for example, left 0.1 on a 480-wide frame becomes 48.
            previewModeFinderRect = Rect(
                (frameWidth * finderRect.left).toInt(),
                (frameHeight * finderRect.top).toInt(),
                (frameWidth * finderRect.right).toInt(),
                (frameHeight * finderRect.bottom).toInt()
            )

            // A rect that leaves the frame or has zero or negative size drops the whole frame: no
            // handler is called, and the image and busy count are released first.
            if(previewModeFinderRect.left < 0 || previewModeFinderRect.left > frameWidth ||
                previewModeFinderRect.top < 0 || previewModeFinderRect.top > frameHeight ||
                previewModeFinderRect.right < 0 || previewModeFinderRect.right > frameWidth ||
                previewModeFinderRect.bottom < 0  || previewModeFinderRect.bottom > frameHeight ||
                previewModeFinderRect.width() <= 0 || previewModeFinderRect.height() <= 0){

                view.logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")

                image.close() // Close the ImageProxy before returning from the method:

                analyzer.busyCounter.decrementAndGet()
                return
            }

            // detectedPoints receives the finder corners in normalized coordinates, clockwise from
            // top-left; without a finder the list is emptied.
            view.detectedPoints = listOf(
                PointF(finderRect.left, finderRect.top),
                PointF(finderRect.right, finderRect.top),
                PointF(finderRect.right, finderRect.bottom),
                PointF(finderRect.left, finderRect.bottom),
            )
        } else {
            view.detectedPoints = emptyList()
        }

        val croppedImages = mutableMapOf<FrameCroppingMode, ImageRef>()
        val finders = mutableMapOf<FrameCroppingMode, Rect>()

        // The full frame is converted only once, and every crop below is cut from this ImageRef.
        val fullFrameImage =  analyzer.toImageRef(image.planes, imageWidth, imageHeight, imageRotationDegrees)
        croppedImages[FullFrame] = fullFrameImage

        // Handlers run on a copy taken under the lock, not on the live set.
        val handlers = synchronized(analyzer.handlers) { analyzer.handlers.toList() }

        // Crop the ImageRef for each FrameHandler usage:
        handlers.forEach { handler ->
            val frameCroppingMode = handler.frameCroppingMode

            // With no finder, an empty Rect is passed to calculateModifiedRect instead of null.
            val previewModeFinderRectForHandler =  previewModeFinderRect ?: Rect()

            val croppedFrameFinder = CameraImageUtils.calculateModifiedRect(frameCroppingMode,
                previewModeFinderRectForHandler, imageWidth, imageHeight, imageRotationDegrees)

            // A null result leaves the mode without its own image; unless the mode is FullFrame,
            // its handlers are later skipped with an error log.
            croppedFrameFinder?.let { finder ->
                croppedImages[frameCroppingMode] = analyzer.cropToFinder(finder, fullFrameImage)
                finders[frameCroppingMode] = finder
            }
        }

        // The ImageProxy is closed here, before any handler runs, so handlers only ever see the
        // ImageRefs.
        image.close()

        // When no handler asks for FullFrame, the full-frame image served only as the crop source,
        // so it is closed and removed.
        val hasFullFrameMode = handlers.any { it.frameCroppingMode == FullFrame }
        if (!hasFullFrameMode) {
            croppedImages[FullFrame]?.close()
            croppedImages.remove(FullFrame)
        }

        var shouldStopProcessing = false

        // Handlers run in list order, and once one returns true, the remaining handlers are
        // skipped for this frame.
        handlers.forEach { fh ->
            if (shouldStopProcessing) return@forEach
            val imageRef = croppedImages[fh.frameCroppingMode]
            if (imageRef == null) {
                view.logger.e("GalleroCameraXView", "No image found for frame handler: ${fh.frameCroppingMode}")
                return@forEach
            }

            // finders has an entry only for modes where a crop was made; any other mode gets a
            // null finder in its Frame.
            shouldStopProcessing = fh.processFrame(FrameHandler.Frame(
                imageRef,
                imageWidth,
                imageHeight,
                imageRotationDegrees,
                finders[fh.frameCroppingMode],
                fillRect,
                view.innerFinderThreshold,
                view.outerFinderThreshold,
                view.cameraModule,
                view.mirrorAnalyzerFrame
             ))
        }

        // To clean up the memory we have to close all temporary images here:
        croppedImages.values.forEach { it.close() }
        croppedImages.clear()

        // frame analyzer FPS rate limiter
        val fpsLimit = view.analyzerFpsLimit
        if (fpsLimit != null && fpsLimit > 0) {
            // The interval is in nanoseconds per frame, and delay is the remaining time in
            // milliseconds. For example, a limit of 10 gives 100,000,000 ns, so a pass that took
            // 30 ms waits 70 ms.
            val interval = (1e9 / fpsLimit).toLong()
            val delay = (interval - (System.nanoTime() - analyzer.lastAnalyzedTime)) / 1000000
            if (delay > 0) {
                // The analyzer is detached so CameraX delivers no frames during the wait, and the
                // finally block reattaches it even on cancellation.
                view.imageAnalysis?.clearAnalyzer()
                try {
                    kotlinx.coroutines.delay(delay)
                } catch (e: kotlinx.coroutines.CancellationException) {
                    // The rethrow skips the final decrement, so the busy count is released here
                    // instead.
                    analyzer.busyCounter.decrementAndGet()
                    throw e
                } finally {
                    view.imageAnalysis?.setAnalyzer(view.analysisExecutor, analyzer)
                }
            }
        }
        analyzer.busyCounter.decrementAndGet()
    }
}
