/*
 * Runs each camera preview frame through PayFormScanner.preVerifyForm and reports results to
 * registered ResultHandlers. handleFrame stops early when disabled. It sends a license Failure to
 * the handlers when PayformDetection is not licensed. Otherwise it converts the frame to a bitmap,
 * trims it to even dimensions and encodes it as NV21, then sends a Success only for a non-null
 * detection. Frame processing locks the instance, while the handler set has its own lock.
 */
package io.gallero.sdk.payformscanner

import android.content.Context
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.payformscanner.DetectionResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven
import io.gallero.sdk.util.log.LoggerProvider

class PayFormScannerFrameHandler(
    private val payFormScanner: PayFormScanner
) : FrameHandler() {

    /**
     * Every read and write locks on this set itself, so handlers can be added or removed while a
     * frame is being processed.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager = SapSingleton.getInstance()
    private val logger = LoggerProvider.getLogger()

    override var isEnabled = true

    @Deprecated(
        message = "Context not needed anymore, use other constructor without it",
        replaceWith = ReplaceWith("PayFormScannerFrameHandler(payFormScanner)")
    )
    constructor(context: Context, payFormScanner: PayFormScanner) : this(payFormScanner)

    private fun notifyResultHandlers(result: FrameHandlerResult<DetectionResult, SdkLicenseError>): Boolean {
        return synchronized(resultHandlers) {
            var handled = false
            resultHandlers.forEach {
                // The non-short-circuit `or` calls every handler even after one returns true. The
                // result is true if any handler handled the result, and false when the set is
                // empty.
                handled = handled or it.handle(result)
            }
            handled
        }
    }

    /**
     * Locks the handler instance, so concurrent frames are processed one at a time.
     */
    @Synchronized
    override fun handleFrame(
        previewFrame: FrameHandler.Frame
    ): Boolean {

        logger.logMethod()

        if (!isEnabled) {
            return false
        }

        if (!sapManager.checkLicenseStatus(SdkFeature.PayformDetection)) {
            // Returns false even when a handler accepted the failure, because the notify result is
            // discarded.
            notifyResultHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }

        // The frame comes as an ImageRef: the scanner reads its pixels as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        // The same even width and height go to both the NV21 encoder and the scanner, so the
        // buffer size matches the dimensions the scanner is told.
        val width = image.width.reduceToEven()
        val height = image.height.reduceToEven()
        val result = payFormScanner.preVerifyForm(
            CameraImageUtils.bitmapToNv21(image, width, height),
            width,
            height,
            previewFrame.frameOrientation
        )
        // A null detection returns false without notifying any handler.
        return result?.let{
            notifyResultHandlers(FrameHandlerResult.Success(it))
        } ?: false
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    interface ResultHandler {
        fun handle(result: FrameHandlerResult<DetectionResult, SdkLicenseError>): Boolean
    }
    abstract class PayFormScannerResultHandler : ResultHandler

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            payFormScanner: PayFormScanner
        ): PayFormScannerFrameHandler {
            // An already attached handler is reused, and the payFormScanner argument is then
            // ignored, so the existing handler keeps its original scanner.
            var payFormScannerFrameHandler =
                cameraView.getAttachedFrameHandler(PayFormScannerFrameHandler::class.java)
            if (payFormScannerFrameHandler == null) {
                payFormScannerFrameHandler = PayFormScannerFrameHandler(payFormScanner)
            }
            cameraView.addFrameHandler(payFormScannerFrameHandler)
            return payFormScannerFrameHandler
        }
    }

}
