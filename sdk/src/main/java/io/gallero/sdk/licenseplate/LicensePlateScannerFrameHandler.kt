package io.gallero.sdk.licenseplate

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven

/**
 * License Plate Scanner Frame Handler.
 */
class LicensePlateScannerFrameHandler(private val licensePlateScanner: LicensePlateScanner) : FrameHandler() {

    /**
     * LinkedHashSet notifies handlers in registration order and ignores a second add of the same
     * handler.
     */
    private val resultHandlers: MutableSet<LicensePlateScannerFrameHandler.ResultHandler> = LinkedHashSet()

    private val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * Synchronized on the handler so frames reach the stateful scanner one at a time and its
     * accumulated frames are not interleaved.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        val checkLicenseStatus = sapManager.checkLicenseStatus(SdkFeature.FeatureLicensePlateScanning)
        if (!checkLicenseStatus) {
            // Without a license the scanner is never called; handlers get a failure on each frame
            // and false is returned.
            notifyResultHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }
        // The frame comes as an ImageRef: the scanner reads its pixels as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        val width = image.width.reduceToEven()
        val height = image.height.reduceToEven()
        val result = licensePlateScanner.scanNv21(
            CameraImageUtils.bitmapToNv21(image, width, height),
            width,
            height,
            previewFrame.frameOrientation,
            previewFrame.finderRect
        )
        if(result!=null){
            return notifyResultHandlers(FrameHandlerResult.Success(result))
        }
        // No result yet, so handlers are not notified.
        return true
    }

    /**
     * Add a [ResultHandler] to consume the license plate scan results.
     * @param resultHandler the result handler to add.
     */
    fun addResultHandler(resultHandler: ResultHandler) {
        // This locks the set, not the handler, so adding or removing does not wait for a scan in
        // progress.
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    /**
     * Remove given [ResultHandler] from result handlers collection.
     * @param resultHandler the result handler to remove
     */
    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    /**
     * Remove all result handlers from result handlers collection.
     */
    fun clearResultHandlers() = synchronized(resultHandlers) {
        resultHandlers.clear()
    }

    private fun notifyResultHandlers(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>) =
        processResult {
            var isViewFinderInvalidated = false
            synchronized(resultHandlers) {
                for (resultHandler in resultHandlers) {
                    // The non-short-circuit or lets every handler receive the result even after
                    // one has returned true.
                    isViewFinderInvalidated = isViewFinderInvalidated or resultHandler.handle(result)
                }
            }
            return@processResult isViewFinderInvalidated
        }

    /**
     * Interface for license plate scan result handlers.
     * Implementations can be registered on an [LicensePlateScannerFrameHandler]
     */
    interface ResultHandler {
        fun handle(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean
    }


    /**
     * Abstract class for license plate scan result handlers.
     * Implementations can be registered on an [LicensePlateScannerFrameHandler]
     */
    abstract class LicensePlateScannerResultHandler : ResultHandler

    companion object {
        /**
         * Create a new License Plate Scanner Frame Handler and attach it to the given camera view.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            licensePlateScanner: LicensePlateScanner,
        ): LicensePlateScannerFrameHandler {
            val handler = LicensePlateScannerFrameHandler(licensePlateScanner)
            // Frames start arriving now; results produced before the first addResultHandler reach
            // no handler.
            cameraView.addFrameHandler(handler)
            return handler
        }
    }
}
