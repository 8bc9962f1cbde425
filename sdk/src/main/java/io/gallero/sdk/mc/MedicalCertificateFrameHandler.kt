package io.gallero.sdk.mc

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * <pre>`
 * mcFrameHandler = MedicalCertificateFrameHandler.attach(cameraView, mcScanner)
 * mcFrameHandler.addResultHandler(this) // use callbacks from ResultHandler in your class
`</pre> *
 */
@Suppress("DEPRECATION")
class MedicalCertificateFrameHandler(
    private val medicalCertificateScanner: MedicalCertificateScanner
) : FrameHandler() {

    /**
     * Default result handler for MC scanning.
     */
    abstract class MedicalCertificateResultHandler : ResultHandler

    /**
     * Result handlers receive either a scan result or a license error for each processed frame.
     */
    interface ResultHandler {
        fun handle(result: FrameHandlerResult<MedicalCertificateScanningResult, SdkLicenseError>): Boolean
    }

    /**
     * Scanner's recognition parameters.
     */
    var recognizeParameters = MedicalCertificateScanningParameters.default()

    @Deprecated(
        message = "Context not needed anymore, use other constructor without it",
        replaceWith = ReplaceWith(expression = "McScannerFrameHandler(mcScanner)", imports = [])
    )
    /**
     * The context is ignored; this simply forwards to the primary constructor.
     */
    constructor(
        context: Context?,
        medicalCertificateScanner: MedicalCertificateScanner
    ) : this(medicalCertificateScanner)

    /**
     * A set, so adding the same handler twice registers it once. Every access locks on the set
     * itself.
     */
    private val handlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Converts the frame's relative visible rect into frame pixel coordinates,
     * or returns null when the frame has no visible rect.
     */
    private fun getRectOfInterest(previewFrame: Frame): Rect? {
        val visibleRect = previewFrame.visibleRect ?: return null

        val rectFloat = RectF(visibleRect)
        val frameRect = RectF(0f, 0f, previewFrame.width.toFloat(), previewFrame.height.toFloat())

        val matrix = Matrix()
        /**
         * Only frameRect's rotated size is used below. Rotating it about its own centre by 90 or 270 swaps
         * width and height.
         */
        matrix.setRotate(previewFrame.frameOrientation.toFloat(), 0.5f, 0.5f)
        matrix.mapRect(rectFloat)

        matrix.setRotate(
            previewFrame.frameOrientation.toFloat(),
            frameRect.width() / 2,
            frameRect.height() / 2
        )
        matrix.mapRect(frameRect)

        /**
         * Relative coordinates are scaled by the rotated size. Example: a 640x480 frame at
         * orientation 90 gives frameRect = 480x640, so visibleRect (0.1, 0.2, 0.9, 0.8) becomes Rect(48,
         * 128, 432, 512).
         */
        return Rect(
            (frameRect.width() * visibleRect.left).toInt(),
            (frameRect.height() * visibleRect.top).toInt(),
            (frameRect.width() * visibleRect.right).toInt(),
            (frameRect.height() * visibleRect.bottom).toInt()
        )

    }

    private fun notifyHandlers(result: FrameHandlerResult<MedicalCertificateScanningResult, SdkLicenseError>) =
        processResult {
            var handled = false
            synchronized(handlers) {
                handlers.forEach { handler ->
                    val handlerResult = handler.handle(result)
                    handled = handled || handlerResult
                }
            }
            handled
        }

    /**
     * Serialises frames on this instance, so scans never overlap.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // Without the license feature no scan runs. Handlers get a Failure and the frame is not
        // claimed.
        if (!sapManager.checkLicenseStatus(SdkFeature.MedicalCertRecognition)) {
            val error = SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
            notifyHandlers(FrameHandlerResult.Failure(error))
            return false
        }

        // Without a visible rect an empty Rect is passed as the area.
        val rect = getRectOfInterest(previewFrame) ?: Rect()

        // The frame comes as an ImageRef: the scanner reads its pixels as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        val frameWidth = image.width.reduceToEven()
        val frameHeight = image.height.reduceToEven()
        val frame = CameraImageUtils.bitmapToNv21(image, frameWidth, frameHeight)
        val frameOrientation = previewFrame.frameOrientation
        // Read once so the whole scan uses a single parameters value even if the property is
        // reassigned meanwhile.
        val recognizeParams = recognizeParameters
        // A null result skips notification entirely and leaves the frame unclaimed.
        val result = medicalCertificateScanner.scanInArea(
            frame, frameWidth, frameHeight, frameOrientation,
            recognizeParams, rect
        ) ?: return false

        return notifyHandlers(
            FrameHandlerResult.Success(result)
        )
    }


    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }


    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    companion object {
        /**
         * <p>Attaches a [MedicalCertificateFrameHandler] listener with the given [IGalleroCameraView]
         * and the given scanner. Returns an instance of [MedicalCertificateFrameHandler] for
         * further reference in your code.</p>
         *
         * @return MedicalCertificateFrameHandler instance
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateScanner: MedicalCertificateScanner
        ): MedicalCertificateFrameHandler {
            var medicalCertificateFrameHandler = cameraView.getAttachedFrameHandler(
                MedicalCertificateFrameHandler::class.java
            )
            // Reuses the view's existing handler, ignoring the given scanner in that case.
            if (medicalCertificateFrameHandler == null) {
                medicalCertificateFrameHandler =
                    MedicalCertificateFrameHandler(medicalCertificateScanner)
            }
            cameraView.addFrameHandler(medicalCertificateFrameHandler)
            return medicalCertificateFrameHandler
        }
    }
}
