package io.gallero.sdk.licenseplate

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * A FrameHandler for license plate scanning. You can add this handler to a camera view and receive scanned license plates as a result.
 */
class LicensePlateScannerFrameHandler
    (private val licensePlateScanner: LicensePlateScanner) : FrameHandler {

    // LinkedHashSet calls handlers in registration order and ignores a second add of the same
    // handler. It is guarded by its own monitor, not the instance lock held by handleFrame.
    private val resultHandlers: MutableSet<ResultHandler> = LinkedHashSet()
    private val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * When disabled frame handler will be not processing frames, but remains attached to the camera, so
     * it could be enabled back at any moment.
     * Set to true to enable frame handling (by default) or false to ignore frames.
     */
    var isEnabled = true

    // Returns true if any handler consumed the result.
    private fun notifyResultHandlers(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {
        var consumed = false
        synchronized(resultHandlers) {
            for (handler in resultHandlers)
                consumed = consumed or handler.handle(result) // do not use logical ||, because then handler.handle() invocation could be skipped
        }
        return consumed
    }

    interface ResultHandler : BaseResultHandler<LicensePlateScanResult, SdkLicenseError>

    // Frames are processed one at a time per instance. Adding or removing result handlers uses the
    // set's own lock.
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        /**
         * A disabled handler skips both the licence check and the scan.
         */
        if (!isEnabled) {
            return false
        }
        val sdkFeature = SdkFeature.FeatureLicensePlateScanning
        /**
         * The licence is checked on every frame. A failure is reported to all handlers, but the
         * frame returns false whatever they answer.
         */
        if (!sapManager.checkLicenseStatus(sdkFeature)) {
            notifyResultHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                )
            )
            return false
        }
        /**
         * When there is no result, no handler is called and the frame is reported as handled.
         */
        val result = licensePlateScanner.scanNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)
            ?: return true
        return notifyResultHandlers(FrameHandlerResult.Success(result))
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    abstract class LicensePlateScannerResultHandler : ResultHandler

    companion object {
        /**
         * Creates a frame handler for license plate scanning and attaches it to the given camera view.
         *
         * Do not forget to remove result handler to avoid leaks.
         *
         * @param cameraView   GalleroCameraView instance
         * @param licensePlateScanner LicensePlateScanner object
         * @return instance of LicensePlateScannerFrameHandler
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, licensePlateScanner: LicensePlateScanner): LicensePlateScannerFrameHandler {
            // This only registers the frame handler with the camera. Result handlers must still be
            // added with addResultHandler.
            val result = LicensePlateScannerFrameHandler(licensePlateScanner)
            cameraView.addFrameHandler(result)
            return result
        }
    }

}
