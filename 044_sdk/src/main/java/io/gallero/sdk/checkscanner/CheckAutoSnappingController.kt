/*
 * Connects a camera view's check frame handler to automatic snapping. Frame results arrive through
 * a private result handler, and only a successful recognition received while the controller is
 * resumed becomes a Param passed to trySnap. The constructor turns on shake detection, sets
 * sensitivity and forced autofocus, and registers the handler, so snapping can start as soon as
 * the object exists. Calling detach undoes the registration and, for instances made through
 * attach, also removes the frame handler from the view.
 */
package io.gallero.sdk.checkscanner

import io.gallero.checkscanner.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.checkscanner.entity.CheckScannerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Controller class to set up a GalleroCameraView for automatic check snapping and detection.
 * Use the companion object's attach(...) method to create a new instance of the CheckAutoSnappingController.
 * Registers itself as result handler on the given frame handler.
 */
class CheckAutoSnappingController(private val cameraView: IGalleroCameraView,
                                  private val checkFrameHandler: CheckScannerFrameHandler,
                                  private val needDetachFromView: Boolean = false)
    : BaseAutoSnappingController<CheckAutoSnappingController.Param>(cameraView) {

    /**
     * Passes false, so detach leaves the frame handler attached to the view.
     */
    constructor(cameraView: IGalleroCameraView, frameHandler: CheckScannerFrameHandler) : this(cameraView, frameHandler, false)

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, checkScanner: CheckScanner): CheckAutoSnappingController {
            // A CheckScannerFrameHandler already attached to the view is reused, and checkScanner
            // is then ignored; otherwise a new handler wrapping checkScanner goes through the
            // other attach.
            val frameHandler = cameraView.getAttachedFrameHandler(CheckScannerFrameHandler::class.java) as? CheckScannerFrameHandler; frameHandler?.let {
                cameraView.addFrameHandler(it)
                return CheckAutoSnappingController(cameraView, it, needDetachFromView = true)
            }
            return attach(cameraView, CheckScannerFrameHandler(checkScanner))
        }

        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: CheckScannerFrameHandler):  CheckAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return CheckAutoSnappingController(cameraView, frameHandler, true)
        }
    }

    /**
     * Kept in a field so that detach can remove this same instance from the frame handler.
     */
    private val resultHandler = object: CheckScannerFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<CheckScannerResult, SdkLicenseError>): Boolean =
            handleResult(result)
    }

    init {
        shakeDetectionEnabled = true
        sensitivity = 1.0f
        setForceAutofocusBeforeSnap(true)
        checkFrameHandler.addResultHandler(resultHandler)
    }

    private fun handleResult(result: FrameHandlerResult<CheckScannerResult, SdkLicenseError>): Boolean {
        // Failure results, such as license errors, are ignored here. The method always returns
        // false, so it never marks a frame as handled.
        if (result is FrameHandlerResult.Success) {
            val res : CheckScannerResult = result.value
            val status : CheckRecognizerStatus = res.status
            if (isResumed.get() && status == CheckRecognizerStatus.SUCCESS) {
                val p = Param(
                        status == CheckRecognizerStatus.SUCCESS)
                trySnap(p)
            }
        }
        return false
    }

    /**
     * A false status resets the inherited predicates instead of evaluating them, so snapping
     * conditions start over.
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
     * Safe to call without attach; the view is touched only when needDetachFromView is true.
     */
    fun detach() {
        checkFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(checkFrameHandler)
        }
    }

    data class Param(val status: Boolean)
}
