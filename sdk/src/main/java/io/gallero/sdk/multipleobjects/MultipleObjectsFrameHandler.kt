package io.gallero.sdk.multipleobjects

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.multipleobjectsscanner.model.Polygon
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tools.utils.reduceToEven

/**
 * A frame handler that detects several polygons on the document preview frames.
 *
 * @constructor
 *
 * @param [multipleObjectsDetector] - [MultipleObjectsDetector] instance to be used with this handler
 */
open class MultipleObjectsFrameHandler(private val multipleObjectsDetector: MultipleObjectsDetector) : FrameHandler() {
    /**
     * Is this handler enabled or not?
     */
    override var isEnabled: Boolean = true

    /**
     * Because this is a set, a handler added twice is invoked only once per result.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()

    internal val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Frames are processed one at a time per instance.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        // The license is checked before any detection. A failure goes to the result handlers even
        // when the handler is disabled, and the frame is always reported as not handled.
        if (!sapManager.checkLicenseStatus(SdkFeature.MultipleObjectsDetection)) {
                dispatchResult(
                    FrameHandlerResult.Failure(
                        SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                    )
                )
            return false
        }

        // detect polygons on the frame, pass arguments; the frame comes as an ImageRef, read as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        val width = image.width.reduceToEven()
        val height = image.height.reduceToEven()
        val polygons = multipleObjectsDetector.detectOnNV21(CameraImageUtils.bitmapToNv21(image, width, height), width, height, previewFrame.frameOrientation)

        // create data object
        val data = DetectedData(
            frameOrientation = previewFrame.frameOrientation,
            frameWidth = previewFrame.width,
            frameHeight = previewFrame.height,
            detectedPolygons = polygons)

        // A disabled handler still runs detection on the frame, but it dispatches nothing and
        // reports the frame as not handled.
        if (!isEnabled) {
            return false
        }

        // The result is true if at least one result handler reported the frame as handled.
        return dispatchResult(FrameHandlerResult.Success(data))
    }

    /**
     * Add a new result handler to this frame handler.
     * Result handlers are invoked when a new [DetectedData] was created by this handler.
     * @param handler a result handler.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes the result handler from this frame handler.
     * @param handler a result handler.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    private fun dispatchResult(result: FrameHandlerResult<DetectedData, SdkLicenseError>): Boolean =
        processResult {
            var handled = false
            // Holding the set's lock during iteration keeps concurrent add or remove calls from
            // changing the set mid-loop. Handlers run while the lock is held.
            synchronized(resultHandlers) {
                for (handler in resultHandlers) {
                    // The non-short-circuit `or` makes sure every handler sees the result, even
                    // after an earlier one has returned true.
                    handled = handled or handler.handle(result)
                }
            }
            handled
        }


    /**
     * Result handler for preview frame document polygons data.
     */
    interface ResultHandler {
        fun handle(result: FrameHandlerResult<@JvmWildcard DetectedData, @JvmWildcard SdkLicenseError>): Boolean
    }

    /**
     * Result handler for preview frame document polygons data.
     */
    abstract class MultipleObjectsResultHandler : ResultHandler

    class DetectedData(
            val frameOrientation: Int,
            val frameWidth: Int,
            val frameHeight: Int,
            val detectedPolygons: List<Polygon>
    )

    companion object {

        /**
         * Creates an instance of [MultipleObjectsFrameHandler] and attaches it to the Gallero Camera View.
         *
         * @param cameraView a view that emits camera preview frames.
         * @param multipleObjectsDetector a detector that will be used for processing the frames.
         * @return an instance of [MultipleObjectsFrameHandler], which is attached to the given [cameraView].
         */
        @JvmStatic
        fun attach(
                cameraView: IGalleroCameraView,
                multipleObjectsDetector: MultipleObjectsDetector
        ): MultipleObjectsFrameHandler {
            // If a handler of this class is already attached, it is reused and the given detector
            // is ignored.
            val frameHandler =
                (cameraView.getAttachedFrameHandler(MultipleObjectsFrameHandler::class.java)
                        ?: MultipleObjectsFrameHandler(multipleObjectsDetector))
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
