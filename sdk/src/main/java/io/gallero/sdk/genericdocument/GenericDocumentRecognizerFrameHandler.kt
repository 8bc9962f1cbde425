/*
 * Runs a generic document recognizer on camera preview frames and passes what it finds to
 * subscribed handlers. The camera view calls handleFrame for each frame. handleFrame first checks
 * the license for every accepted document type. It then converts the frame into an NV21 buffer and
 * hands it to the recognizer, together with an optional square crop built around the finder.
 * Successes and license failures both go through dispatchResult to every registered ResultHandler.
 * The handler set is guarded by its own lock, so handlers can be added or removed while frames are
 * being processed.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Rect
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Frame handler for [GenericDocumentRecognizer].
 */
public class GenericDocumentRecognizerFrameHandler(
    private val recognizer: GenericDocumentRecognizer,
    private val shouldRecognize: Boolean = true
) : FrameHandler() {

    /**
     * Being a set, it keeps one entry when the same handler is registered twice. Every access
     * synchronizes on the set itself, which is a different lock from the instance lock handleFrame
     * holds.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()

    public companion object {

        // Tag for logger
        private const val TAG = "GenericDocumentRecognizerFrameHandler"

        /** Attaches a [GenericDocumentRecognizerFrameHandler] to the given [cameraView], reusing one that is already attached. */
        @JvmStatic
        public fun attach(
            cameraView: IGalleroCameraView,
            genericDocumentRecognizer: GenericDocumentRecognizer,
            shouldRecognize: Boolean = true
        ): GenericDocumentRecognizerFrameHandler {
            // If a handler of this class is already attached, it is returned as is, and the
            // recognizer and shouldRecognize passed here are not applied to it. addFrameHandler is
            // called in both cases.
            val handler = cameraView.getAttachedFrameHandler(GenericDocumentRecognizerFrameHandler::class.java)
                ?: GenericDocumentRecognizerFrameHandler(genericDocumentRecognizer, shouldRecognize)

            cameraView.addFrameHandler(handler)

            return handler
        }
    }

    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * Extend this class to subscribe to the [GenericDocumentRecognitionResult] results.
     */
    public abstract class GenericDocumentRecognizerResultHandler : ResultHandler

    /**
     * Subscribe to the results of the [GenericDocumentRecognizerFrameHandler] using this interface.
     *
     * @see [io.gallero.sdk.camera.FrameHandlerResult]
     */
    public fun interface ResultHandler {
        /**
         * The returned value is OR-ed with the other handlers' answers in dispatchResult.
         */
        public fun handle(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>): Boolean
    }

    /**
     * Property initializers and init blocks run in source order, so logger must stay declared
     * above this block for the warning to be logged.
     */
    init {
        if (recognizer.acceptedSharpnessScore == 0f) {
            logger.w(TAG, "To use an GenericDocumentRecognizerFrameHandler it is recommended to set" +
                    "the genericDocumentRecognizer.acceptedSharpnessScore > 0. Recommended value is 80")
        }
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        // Each accepted type must map to a licensed feature, and an empty list skips the check.
        // The return inside forEach leaves handleFrame itself, so the first unmapped or unlicensed
        // type ends the frame before any image work.
        recognizer.acceptedDocumentTypes.forEach { rootDocumentType ->
            val feature = when (rootDocumentType) {
                io.gallero.genericdocument.entity.RootDocumentType.DeIdCardFront,
                io.gallero.genericdocument.entity.RootDocumentType.DeIdCardBack,
                io.gallero.genericdocument.entity.RootDocumentType.DePassport,
                io.gallero.genericdocument.entity.RootDocumentType.DeResidencePermitFront,
                io.gallero.genericdocument.entity.RootDocumentType.DeResidencePermitBack -> SdkFeature.IdCardScanning
                io.gallero.genericdocument.entity.RootDocumentType.DeDriverLicenseFront,
                io.gallero.genericdocument.entity.RootDocumentType.DeDriverLicenseBack -> SdkFeature.FeatureDriverLicenseRecognition
                io.gallero.genericdocument.entity.RootDocumentType.MRZ -> SdkFeature.MRZRecognition
                // abort for any type without a feature mapping
                else -> return false
            }
            if (!sapManager.checkLicenseStatus(feature)) {
                // Only a license failure reaches the handlers; an unmapped type returns false
                // without notifying anyone.
                dispatchResult(
                    FrameHandlerResult.Failure(
                        SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                    )
                )
                return false
            }
        }
        val finderRect = previewFrame.finderRect
        val cropRect = if (finderRect == null) {
            null
        } else {
            // For 90 or 270, computeCropRect bounds the square using the frame's width and height
            // swapped.
            val isPortrait = listOf(90, 270).contains(previewFrame.frameOrientation)
            computeCropRect(previewFrame.width, previewFrame.height, isPortrait, finderRect)
        }
        // The frame comes as an ImageRef: the recognizer reads its pixels as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        // The same adjusted sizes go to bitmapToNv21 and to scanNv21, so the buffer and the
        // dimensions the recognizer reads from it agree.
        val width = image.width.reduceToEven()
        val height = image.height.reduceToEven()
        var result = recognizer.scanNv21(
                nv21 = CameraImageUtils.bitmapToNv21(image, width, height),
                width = width,
                height = height,
                orientation = previewFrame.frameOrientation,
                finderRect = cropRect,
                shouldRecognize = shouldRecognize
            )
        // A null result means there is nothing to report, and true is returned without calling any
        // handler.
        return if (result != null) {
            dispatchResult(FrameHandlerResult.Success(result))
        } else {
            true
        }
    }

    /** Subscribes the given [ResultHandler] to the results of the [GenericDocumentRecognizerFrameHandler]. */
    public fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(resultHandler) }
    }

    /** Removes the given [ResultHandler] from the results of the [GenericDocumentRecognizerFrameHandler]. */
    public fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }
    }

    /** Removes all registered result handlers. */
    public fun clearResultHandlers() {
        synchronized(resultHandlers) { resultHandlers.clear() }
    }

    /**
     * Turns a non-square finder into a square centred on it. The square's side is the finder's
     * longer side, capped at the frame's shorter side, and the square is shifted back inside the
     * frame if it overhangs. Example: finder (100, 300, 900, 500) in a 1280x720 landscape frame.
     * The longer side 800 is capped at 720, giving half 360 and centre (500, 400), so the square
     * is (140, 40, 860, 760). Its bottom passes 720 by 40, so it moves up to (140, 0, 860, 720).
     */
    private fun computeCropRect(
        frameWidth: Int,
        frameHeight: Int,
        isFrameOrientationPortrait: Boolean,
        finder: Rect
    ): Rect {
        // A square finder is returned unchanged, with no bounds check.
        if (finder.width() == finder.height()) {
            return finder
        }
        // Integer division, so an odd capped side makes the square one pixel smaller.
        val widthHalf = Math.max(finder.height(), finder.width()).coerceAtMost(Math.min(frameWidth, frameHeight)) / 2

        val centerX = finder.centerX()
        val centerY = finder.centerY()
        val finderLeftX = centerX - widthHalf
        val finderTopY = centerY - widthHalf
        val finderRightX = centerX + widthHalf
        val finderBottomY = centerY + widthHalf

        val width = if (isFrameOrientationPortrait) frameHeight else frameWidth
        val height = if (isFrameOrientationPortrait) frameWidth else frameHeight

        if (finderLeftX < 0 ||
            finderTopY < 0 ||
            finderRightX >= width ||
            finderBottomY >= height
        ) {
            // The square is translated, not shrunk. Its side never exceeds either bound, so it
            // cannot overhang both ends of one axis at once.
            val xDi = if (finderLeftX < 0) {
                0 + Math.abs(finderLeftX)
            } else {
                0
            }
            val yDi = if (finderTopY < 0) {
                0 + Math.abs(finderTopY)
            } else {
                0
            }
            val widthDi = if (finderRightX > width) {
                (finderRightX - width)
            } else {
                0
            }
            val heightDi = if (finderBottomY > height) {
                (finderBottomY - height)
            } else {
                0
            }
            return Rect(finderLeftX + xDi - widthDi, finderTopY + yDi - heightDi, finderRightX
                    - widthDi + xDi, finderBottomY - heightDi + yDi)
        } else {
            return Rect(finderLeftX, finderTopY, finderRightX, finderBottomY)
        }
    }

    private fun dispatchResult(
        result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>
    ): Boolean {
        // fold with the non-short-circuit or calls every handler even after one returns true, and
        // yields true if any handler did. The set stays locked while the handlers run.
        return processResult {
            synchronized(resultHandlers) {
                resultHandlers.fold(false) { returnValue, handler -> returnValue or handler.handle(result) }
            }
        }
    }
}
