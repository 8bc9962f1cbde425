package io.gallero.sdk.mc

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * <p>Use this class to enable automatic snapping with the Medical Certificate Recognition.</p>
 * <p>There are two options to use this class in your project:</p>
 * <p>1) You can attach a [MedicalCertificateAutoSnappingController] to an [IGalleroCameraView], like this:</p>
 * <pre>`
 * val autoSnappingController = MedicalCertificateAutoSnappingController.attach(cameraView, mcScanner)
`</pre> *
 *
 * <p>If you don't want to detach this feature from the [IGalleroCameraView] then it's more efficient to use
 * [MedicalCertificateFrameHandler.attach] method to attach [MedicalCertificateFrameHandler] to the [IGalleroCameraView] and then
 * use [MedicalCertificateAutoSnappingController] with this frame handler:</p>
 * <pre>`
 * val mcFrameHandler = MedicalCertificateFrameHandler.attach(cameraView, mcScanner);
 * val autoSnappingController = MedicalCertificateAutoSnappingController.attach(cameraView, mcFrameHandler);
`</pre> *
 */
class MedicalCertificateAutoSnappingController internal constructor(
    private val cameraView: IGalleroCameraView,
    private val medicalCertificateFrameHandler: MedicalCertificateFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<MedicalCertificateAutoSnappingController.Param>(cameraView) {

    /**
     * Public constructor for callers that manage the frame handler's attachment themselves. It
     * passes false, so detach only unregisters the result handler and leaves the frame handler on
     * the view.
     */
    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: MedicalCertificateFrameHandler
    ) : this(cameraView, frameHandler, false)

    /**
     * Kept in a field so detach can remove exactly the instance that init registered.
     */
    private val resultHandler: MedicalCertificateFrameHandler.ResultHandler =
        object : MedicalCertificateFrameHandler.ResultHandler {
            override fun handle(
                result: FrameHandlerResult<MedicalCertificateScanningResult, SdkLicenseError>
            ): Boolean {
                return handleResult(result)
            }
        }

    data class Param(
        val status: Boolean
    )

    /**
     * Registering in init means constructing a controller already listens for results. Call detach
     * to stop.
     */
    init {
        setShakeDetectionEnabled(true)
        setSensitivity(1.0f)
        setForceAutofocusBeforeSnap(true)
        medicalCertificateFrameHandler.addResultHandler(resultHandler)
    }

    /**
     * Only successful scans arrive while resumed trigger a snap attempt. Returning false never
     * marks the frame as handled, so other result handlers are not affected.
     */
    private fun handleResult(result: FrameHandlerResult<MedicalCertificateScanningResult, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success) {
            val mcResult = result.value
            if (isResumed.get() && mcResult.scanningSuccessful) {
                trySnap(Param(mcResult.scanningSuccessful))
            }
        }
        return false
    }

    /**
     * From handleResult the status is always true. A false status clears the accumulated predicate
     * state instead of running it.
     */
    override fun runPredicates(param: Param): Boolean {
        return if (param.status) {
            super.runPredicates(param)
        } else {
            resetPredicates()
            false
        }
    }

    /**
     * Also removes the frame handler from the view when the controller was built by attach. That
     * applies even when the frame handler was supplied by the caller or already attached.
     */
    override fun detach() {
        medicalCertificateFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(medicalCertificateFrameHandler)
        }
    }

    companion object {

        /**
         * <p>Attach the [MedicalCertificateAutoSnappingController] to the [IGalleroCameraView] and return it.
         * Make sure that you call [.detach] in the [android.app.Activity.onDestroy] lifecycle method.</p>
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateScanner: MedicalCertificateScanner
        ): MedicalCertificateAutoSnappingController {
            // A frame handler already attached to the view is reused. In that case the given
            // scanner is ignored.
            var medicalCertificateFrameHandler = cameraView.getAttachedFrameHandler(
                MedicalCertificateFrameHandler::class.java
            )
            if (medicalCertificateFrameHandler == null) {
                medicalCertificateFrameHandler =
                    MedicalCertificateFrameHandler(medicalCertificateScanner)
            }
            cameraView.addFrameHandler(medicalCertificateFrameHandler)
            return MedicalCertificateAutoSnappingController(
                cameraView, medicalCertificateFrameHandler, true
            )
        }

        /**
         * <p>Attach the [MedicalCertificateAutoSnappingController] to the [IGalleroCameraView] and return it
         * using the existing instance of MedicalCertificateFrameHandler.
         * Make sure that you call [.detach] in the [android.app.Activity.onDestroy] lifecycle method.</p>
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: MedicalCertificateFrameHandler
        ): MedicalCertificateAutoSnappingController {
            // Passes true, so detach also removes this caller-supplied frame handler from the
            // view.
            cameraView.addFrameHandler(frameHandler)
            return MedicalCertificateAutoSnappingController(
                cameraView, frameHandler, true
            )
        }
    }
}
