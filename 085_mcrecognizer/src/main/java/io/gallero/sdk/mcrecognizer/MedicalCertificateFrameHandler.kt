package io.gallero.sdk.mcrecognizer

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Camera frame handler, that uses Medical Certificate scanner
 * to perform medical certificate scanning.
 *
 * It scans a single result on a given frame and might emit the result via the [ResultHandler].
 *
 *     // Attach the frame handler to camera view
 *     val mcScannerFrameHandler = MedicalCertificateFrameHandler.attach(cameraView, mcScanner)
 *
 *     // Handle the scanning results:
 *     mcScannerFrameHandler.addResultHandler(object: MedicalCertificateFrameHandler.ResultHandler {
 *         override fun handle(result: FrameHandlerResult<MedicalCertificateRecognizerResult?, SdkLicenseError>): Boolean {
 *             if (result is FrameHandlerResult.Success) {
 *                 // showing results on UI
 *                 showResultOnUI(result.value)
 *                 return true
 *             }
 *             return false
 *         }
 *     });
 *
 * The Frame Handler can be stopped and resumed via the [isEnabled] property.
 */
class MedicalCertificateFrameHandler(
    medicalCertificateRecognizer: MedicalCertificateRecognizer
) : FrameHandler {
    private val recognizer: MedicalCertificateRecognizer = medicalCertificateRecognizer

    /**
     * Deprecated constructor, use [MedicalCertificateFrameHandler] instead.
     */
    @Suppress("UNUSED_PARAMETER")
    @Deprecated(
        "Context not needed anymore, use other constructor without it",
        ReplaceWith("McScannerFrameHandler(mcScanner)")
    )
    /**
     * context is ignored; this is the same as the one-argument constructor.
     */
    constructor(context: Context?, medicalCertificateRecognizer: MedicalCertificateRecognizer) : this(medicalCertificateRecognizer)
    companion object {
        /**
         * Constructs and attaches the [MedicalCertificateFrameHandler] to the given camera view.
         * Uses the same instance if already attached or creates a new one.
         *
         * @param cameraView     the Gallero camera view
         * @param medicalCertificateRecognizer [MedicalCertificateRecognizer] instance
         * @return [MedicalCertificateFrameHandler] instance
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateRecognizer: MedicalCertificateRecognizer
        ): MedicalCertificateFrameHandler {
            // Reuses a handler already on the view; medicalCertificateRecognizer is then ignored
            // and that handler's flags apply.
            val frameHandler = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                ?: MedicalCertificateFrameHandler(medicalCertificateRecognizer)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    abstract class MedicalCertificateResultHandler : ResultHandler

    interface ResultHandler : BaseResultHandler<MedicalCertificateRecognizerResult?, SdkLicenseError>

    /**
     * Enable / disable the medical certificate scanner frame handler.
     */
    var isEnabled: Boolean = true

    /**
     * By default patient info is not scanned. Set this option to true to enable patient info recognition.
     */
    var recognizePatientInfo: Boolean = false

    /**
     * By default we don't produce the extracted document image. Set this option to true to extract document image.
     */
    var extractDocumentImage: Boolean = false

    /**
     * By default we don't extract barcode from the document. Set this option to true to extract barcode.
     */
    var recognizeBarcode: Boolean = false

    /**
     * Insertion-ordered, so handlers run in the order added, and adding the same handler twice has
     * no effect.
     */
    private val resultHandlers: MutableSet<ResultHandler> = linkedSetOf()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Converts the relative visible rectangle of the given frame to frame pixel coordinates,
     * taking the frame orientation into account.
     */
    private fun FrameHandler.Frame.toVisibleRect(): Rect? = visibleRect?.let {
        val rotatedVisibleRect = RectF(it)
        val frameRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        val matrixRotation = Matrix()
        matrixRotation.setRotate(frameOrientation.toFloat(), 0.5f, 0.5f)
        matrixRotation.mapRect(rotatedVisibleRect)

        // Rotating about the centre keeps the size, but at 90 or 270 degrees width and height
        // swap. Relative coordinates are then scaled by the rotated dimensions.
        matrixRotation.setRotate(frameOrientation.toFloat(), frameRect.width() / 2f, frameRect.height() / 2f)
        matrixRotation.mapRect(frameRect)

        // Example: a 1920x1080 frame at orientation 90 becomes 1080 wide and 1920 tall. The
        // visible rect (0.1, 0.2, 0.9, 0.8) gives Rect(108, 384, 972, 1536), with fractions
        // truncated toward zero.
        Rect(
            (it.left * frameRect.width()).toInt(),
            (it.top * frameRect.height()).toInt(),
            (it.right * frameRect.width()).toInt(),
            (it.bottom * frameRect.height()).toInt()
        )
    }

    /**
     * Kotlin's Boolean or does not short-circuit, so every handler sees the result even after one
     * returns true.
     */
    private fun notifyResultHandlers(result: FrameHandlerResult<MedicalCertificateRecognizerResult?, SdkLicenseError>): Boolean {
        var handled = false
        synchronized(resultHandlers)
        {
            // A handler must not add or remove handlers from inside handle, because the set would
            // change during this iteration.
            for (handler in resultHandlers) {
                handled = handled or handler.handle(result)
            }
        }
        return handled
    }

    /**
     * Frames are processed one at a time per instance. A frame arriving during recognition waits
     * for the previous one.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        if (!isEnabled) {
            return false
        }
        // A failed license check is reported to handlers on every frame and never counts as
        // handled.
        if (!sapManager.checkLicenseStatus(SdkFeature.MedicalCertRecognition)) {
            notifyResultHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.getLicenseStatus().licenseStatusMessage)
                )
            )
            return false
        }
        // A null recognition result notifies nobody and returns false.
        return with(previewFrame) {
            recognizer.recognizeMc(
                frame,
                width,
                height,
                frameOrientation,
                recognizePatientInfo,
                extractDocumentImage,
                recognizeBarcode,
                toVisibleRect() ?: Rect()
            )?.let {
                notifyResultHandlers(FrameHandlerResult.Success(it))
            } ?: false
        }
    }

    /**
     * Adds the result handler.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers)
        {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes the result handler.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers)
        {
            resultHandlers.remove(handler)
        }
    }
}
