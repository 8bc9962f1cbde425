package io.gallero.sdk.mcrecognizer

import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.FrameHandlerResult.Success
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Controller for autosnapping picture from full frames. Tries to snap only when the attached medical certificate
 * frame handler reports a successful recognition.
 */
class McAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val medicalCertificateScannerFrameHandler: MedicalCertificateScannerFrameHandler,
    private val needDetachFromView: Boolean = false,
) : BaseAutoSnappingController<McAutoSnappingController.Param>(cameraView) {

    /**
     * This constructor fixes needDetachFromView to false, so detach never removes the frame
     * handler from the view.
     */
    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: MedicalCertificateScannerFrameHandler
    ) : this(cameraView, frameHandler, false)

    data class Param(val status: Boolean)

    private val resultHandler =
        MedicalCertificateScannerFrameHandler.ResultHandler { result ->
            processResult(result)
        }

    init {
        isShakeDetectionEnabled = true
        sensitivity = 1f
        isForceAutofocusBeforeSnap = true

        // The controller gets results from construction on. Call detach to unregister it, or the
        // frame handler keeps calling it.
        medicalCertificateScannerFrameHandler.addResultHandler(resultHandler)
    }

    override fun runPredicates(param: Param): Boolean = if (param.status) {
        super.runPredicates(param)
    } else {
        // A false status clears the accumulated predicate state, so a later snap must pass all
        // predicates again. processResult only ever passes true.
        resetPredicates()
        false
    }

    private fun processResult(result: FrameHandlerResult<MedicalCertificateRecognizerResultInfo, SdkLicenseError>): Boolean {
        if (result is Success) {
            val info = result.value as MedicalCertificateRecognizerResultInfo
            // Only successful recognitions while resumed lead to a snap attempt. Failed results
            // and license errors are ignored without resetting predicates.
            if (isResumed.get() && info.recognitionSuccessful) {
                trySnap(Param(info.recognitionSuccessful))
            }
        }
        return false
    }

    override fun detach() {
        medicalCertificateScannerFrameHandler.removeResultHandler(resultHandler)
        // Only controllers built by attach remove the frame handler from the view, because attach
        // added it there. A controller built directly leaves the view's handlers as they were.
        if (needDetachFromView) {
            cameraView.removeFrameHandler(medicalCertificateScannerFrameHandler)
        }
    }

    companion object {

        /**
         * Convenient way to create and attach the controller. Reuses the medical certificate frame handler
         * already attached to the camera view, or creates one for the given recognizer, and adds it to the view.
         *
         * @param cameraView the camera view
         * @param medicalCertificateRecognizer the recognizer used when no frame handler is attached yet
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateRecognizer: MedicalCertificateRecognizer
        ): McAutoSnappingController {
            @Suppress("UNCHECKED_CAST")
            val attachedFrameHandler =
                cameraView.getAttachedFrameHandler(MedicalCertificateScannerFrameHandler::class.java)
                        as MedicalCertificateScannerFrameHandler?
                    ?: MedicalCertificateScannerFrameHandler(medicalCertificateRecognizer)
            // The handler is added even when it was found already attached.
            cameraView.addFrameHandler(attachedFrameHandler)
            return McAutoSnappingController(cameraView, attachedFrameHandler, true)
        }

        /**
         * Adds the given [MedicalCertificateScannerFrameHandler] to the camera view and attaches
         * an autosnapping controller to it.
         *
         * @param cameraView the camera view
         * @param frameHandler the medical certificate frame handler you want to perform autosnapping for
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: MedicalCertificateScannerFrameHandler
        ): McAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return McAutoSnappingController(cameraView, frameHandler, true)
        }
    }
}
