/*
 * Turns medical certificate recognition results into automatic camera snaps. At construction the
 * controller registers a result handler on a MedicalCertificateFrameHandler. While the controller
 * is resumed, each successful recognition is fed to the base class's trySnap as a Param. The
 * attach helpers also add the frame handler to the camera view and set needDetachFromView, so
 * detach removes the handler from the view again. Results keep arriving until detach is called.
 */
package io.gallero.sdk.mcrecognizer

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * This controller is responsible to automatically snap images when a medical certificate has been detected.
 */
class MedicalCertificateAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    medicalCertificateFrameHandler: MedicalCertificateFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<MedicalCertificateAutoSnappingController.Param>(cameraView) {

    /**
     * For callers that added the frame handler to the view themselves. needDetachFromView is
     * false, so detach only unregisters the result handler.
     */
    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: MedicalCertificateFrameHandler
    ) : this(cameraView, frameHandler, false)

    private val frameHandler: MedicalCertificateFrameHandler = medicalCertificateFrameHandler

    data class Param(val status: Boolean)

    companion object {
        /**
         * Attaches a Mc frame handler to Gallero camera view.
         *
         * @param cameraView       the Gallero camera view
         * @param medicalCertificateRecognizer   the Mc recognizer
         * @return [MedicalCertificateAutoSnappingController] instance
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateRecognizer: MedicalCertificateRecognizer
        ): MedicalCertificateAutoSnappingController {
            // Reuses a handler already attached to the view instead of adding a second recognizer.
            // Detaching the returned controller still removes that shared handler from the view.
            val mcScannerFrameHandler: MedicalCertificateFrameHandler =
                cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                    ?: MedicalCertificateFrameHandler(medicalCertificateRecognizer)

            cameraView.addFrameHandler(mcScannerFrameHandler)

            return MedicalCertificateAutoSnappingController(
                cameraView,
                mcScannerFrameHandler,
                true
            )
        }

        /**
         * Attaches a Mc frame handler to Gallero camera view.
         *
         * @param cameraView       the Gallero camera view
         * @param frameHandler     the Mc frame handler
         * @return [MedicalCertificateAutoSnappingController] instance
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: MedicalCertificateFrameHandler): MedicalCertificateAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return MedicalCertificateAutoSnappingController(cameraView, frameHandler, true)
        }
    }

    /**
     * Kept as a field so that detach can remove exactly the instance that init registered.
     */
    private val resultHandler = object : MedicalCertificateFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<MedicalCertificateRecognizerResult?, SdkLicenseError>): Boolean {
            return handleResult(result)
        }
    }

    /**
     * Snap defaults: shake detection on, sensitivity 1, and autofocus forced before each snap.
     * Because the handler is registered here, results flow as soon as the object exists.
     */
    init {
        setShakeDetectionEnabled(true)
        setSensitivity(1f)
        setForceAutofocusBeforeSnap(true)
        frameHandler.addResultHandler(resultHandler)
    }

    private fun handleResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult?, SdkLicenseError>): Boolean {
        // Only Success results are considered; license failures are ignored by this controller.
        if (result is FrameHandlerResult.Success) {
            val mcResult = result.value as MedicalCertificateRecognizerResult
            if (isResumed.get() && mcResult.recognitionSuccessful) {
                trySnap(Param(mcResult.recognitionSuccessful))
            }
        }
        // Returns false in every case, so the controller never counts as having handled a result.
        return false
    }

    override fun runPredicates(param: Param): Boolean {
        // A false status resets the base predicates instead of running them, so no snap happens.
        // From handleResult the status is always true.
        return if (param.status) super.runPredicates(param) else {
            resetPredicates()
            false
        }
    }

    /**
     * Removes the frame handler from the view only when an attach helper created this controller.
     */
    fun detach() {
        frameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) cameraView.removeFrameHandler(frameHandler)
    }
}
