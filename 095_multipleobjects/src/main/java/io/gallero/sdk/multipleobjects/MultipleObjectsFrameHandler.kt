/*
 * Turns camera preview frames into polygon detections and hands them to registered result
 * handlers. handleFrame checks the enabled flag and the license for the multiple-objects feature;
 * if the license check fails, it sends a Failure carrying the license status message and returns
 * false. Otherwise it runs the detector on the NV21 frame bytes and wraps the polygons, together
 * with the frame size and orientation, in DetectedData. Result handlers sit in an
 * insertion-ordered set behind their own lock, so they can be added or removed while frames are
 * being processed. The companion attach reuses a handler already attached to the camera view, or
 * creates one, then adds it to the view.
 */
package io.gallero.sdk.multipleobjects

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.multipleobjectsscanner.model.Polygon
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

open class MultipleObjectsFrameHandler(multipleObjectsDetector: MultipleObjectsDetector) : FrameHandler() {

    interface ResultHandler : BaseResultHandler<DetectedData, SdkLicenseError>

    internal val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * The linked set calls handlers in the order they were added, and adding an equal handler a
     * second time has no effect.
     */
    private val resultHandlers = linkedSetOf<ResultHandler>()

    /**
     * Enable or disable frame handler processing.
     */
    var isEnabled: Boolean = true

    private val detector: MultipleObjectsDetector = multipleObjectsDetector

    /**
     * Uses a non-short-circuit or, so every handler is called even after one returns true. For
     * example, handlers returning false, true, false are all called and the result is true. With
     * no handlers the result is false.
     */
    private fun dispatchResult(result: FrameHandlerResult<DetectedData, SdkLicenseError>): Boolean {
        var result1 = false
        synchronized(resultHandlers, {
            resultHandlers.forEach {
                result1 = result1 or it.handle(result)
            }
            result1
        })
        return result1
    }

    /**
     * Locks on this instance, so frames are handled one at a time. Dispatch also takes the
     * resultHandlers lock.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        if (!isEnabled) {
            return false
        }
        if (!sapManager.checkLicenseStatus(SdkFeature.MultipleObjectsDetection)) {
            dispatchResult(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                )
            )
            // The return is false whatever the handlers answer to the failure.
            return false
        }

        val detectedPolygons: List<Polygon> = detector.detectOnNV21(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation
        )

        val result = DetectedData(
            previewFrame.frameOrientation,
            previewFrame.width,
            previewFrame.height,
            detectedPolygons
        )

        // Returns false when no handler is registered or none reports the result handled.
        return dispatchResult(FrameHandlerResult.Success(result))
    }

    /**
     * Adds a new handler for frame processing results.
     *
     * @param handler new result handler.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes a handler for frame processing results.
     *
     * @param handler result handler to remove.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * Container for processing data from Multiple Objects.
     */
    class DetectedData(
        /**
         * Frame orientation of processed frame.
         */
        val frameOrientation: Int,
        val frameWidth: Int,
        val frameHeight: Int,
        val detectedPolygons: List<Polygon>
    )

    companion object {

        /**
         * Attaches a new [MultipleObjectsFrameHandler] to [IGalleroCameraView] or reuses the existing one.
         *
         * @param cameraView                 camera view.
         * @param multipleObjectsDetector The [MultipleObjectsDetector] to use for its processing; may not be null.
         * @return the attached MultipleObjectsFrameHandler.
         */
        @JvmStatic
        fun attach(
                cameraView: IGalleroCameraView,
                multipleObjectsDetector: MultipleObjectsDetector): MultipleObjectsFrameHandler {

            // When the view already has a handler of this class, the multipleObjectsDetector
            // passed in here goes unused.
            val handler: MultipleObjectsFrameHandler = cameraView.getAttachedFrameHandler(MultipleObjectsFrameHandler::class.java)
                    ?: MultipleObjectsFrameHandler(multipleObjectsDetector)

            // Called for a reused handler as well as for a new one.
            cameraView.addFrameHandler(handler)
            return handler
        }
    }

    abstract class MultipleObjectsResultHandler : ResultHandler

}
