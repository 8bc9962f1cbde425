package io.gallero.sdk.check

import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 *
 * Use this controller in order to add an auto-snapping behaviour for the given [io.gallero.sdk.ui.camera.IGalleroCameraView] camera view.
 *
 * <p>Implementation hints:
 * <ul>
 *     <li>Use [attach()][CheckAutoSnappingController.attach] static factory method for attaching this controller to the camera view containing the gallero check recognizer frame handler.</li>
 * </ul>
 *
 */
class CheckAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val checkFrameHandler: CheckScannerFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<CheckAutoSnappingController.Param>(cameraView) {

    private val resultHandler: CheckScannerFrameHandler.ResultHandler

    /**
     * For callers that cannot use default arguments. A controller created this way never removes
     * the frame handler from the view in detach().
     */
    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: CheckScannerFrameHandler
    ) : this(cameraView, frameHandler, false)

    init {
        // Kept in a field so that detach() removes the same instance that was added. A new object
        // would not match any entry in the handler set.
        resultHandler = object : CheckScannerFrameHandler.ResultHandler {
            override fun handle(result: Result<CheckScanningResult>, frame: FrameHandler.Frame): Boolean {
                return handleResult(result)
            }
        }
        // These defaults are applied after the base constructor has run, and callers can still
        // change them after construction.
        setShakeDetectionEnabled(true)
        setSensitivity(1.0f)
        setForceAutofocusBeforeSnap(false)
        // Registering here means the controller gets results from construction on. The frame
        // handler holds resultHandler, and through it this controller, until detach() removes it.
        checkFrameHandler.addResultHandler(resultHandler)
    }

    companion object {

        /**
         *
         * Attaches an [io.gallero.sdk.check.CheckAutoSnappingController] with [io.gallero.sdk.ui.camera.IGalleroCameraView] view and initializes a frame handler with the given [io.gallero.sdk.check.CheckScanner],
         * unless a [io.gallero.sdk.check.CheckScannerFrameHandler] is already attached to the view.
         * <p><b>
         * Attention: There can be a chain of frame handlers attached to a single camera view.
         * Use the appropriate <code>attach()</code> variant by considering if you want to use the pre-initialized <code>checkRecognizerFrameHandler</code> instance,
         * which can be shared with other auto-snapping controllers.
         * </b></p>
         *
         * @param cameraView [io.gallero.sdk.ui.camera.IGalleroCameraView] camera view implementation to attach an auto-snapping behaviour with.
         * @param checkScanner [io.gallero.sdk.check.CheckScanner] check scanner implementation which will be attached using [io.gallero.sdk.check.CheckScannerFrameHandler].
         * @return [io.gallero.sdk.check.CheckAutoSnappingController] attached auto-snapping controller for the given camera view.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, checkScanner: CheckScanner): CheckAutoSnappingController {
            // If a frame handler is already attached to the view, it is reused and checkScanner
            // is ignored.
            val checkDetectorFrameHandler = cameraView.getAttachedFrameHandler(
                CheckScannerFrameHandler::class.java)
                ?: CheckScannerFrameHandler(
                    checkScanner
                )
            cameraView.addFrameHandler(checkDetectorFrameHandler)
            // Passing true makes detach() also remove the frame handler from the view, including
            // one that was already attached and may be shared.
            return CheckAutoSnappingController(cameraView, checkDetectorFrameHandler, true)
        }

        /**
         *
         * Attaches an [io.gallero.sdk.check.CheckAutoSnappingController] with [io.gallero.sdk.ui.camera.IGalleroCameraView] view and using a custom pre-initialized [io.gallero.sdk.check.CheckScannerFrameHandler].
         * <p><b>
         * Attention: There can be a chain of frame handlers attached to a single camera view.
         * Use the appropriate <code>attach()</code> variant by considering if you want to use the pre-initialized <code>checkRecognizerFrameHandler</code> instance,
         * which can be shared with other auto-snapping controllers.
         * </b></p>
         *
         * @param cameraView [io.gallero.sdk.ui.camera.IGalleroCameraView] camera view implementation to attach an auto-snapping behaviour with.
         * @param frameHandler [io.gallero.sdk.check.CheckScannerFrameHandler] check scanner frame handler implementation which will receive image frames from the given camera view.
         * @return [io.gallero.sdk.check.CheckAutoSnappingController] attached auto-snapping controller for the given camera view.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: CheckScannerFrameHandler
        ): CheckAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return CheckAutoSnappingController(cameraView, frameHandler, true)
        }
    }

    private fun handleResult(result: Result<CheckScanningResult>): Boolean {
        if (result is Result.Success) {
            val res = result.data
            // Results that arrive while the controller is not resumed are dropped. Failure
            // results, such as license errors, are ignored in every state.
            if (isResumed.get()) {
                if (res.status == CheckMagneticInkStripScanningStatus.SUCCESS) {
                    val status = res.status == CheckMagneticInkStripScanningStatus.SUCCESS
                    val param = Param(status)
                    trySnap(param)
                }
            }
        }
        // Returning false means this controller never marks a frame as consumed, so the combined
        // result of dispatchResult depends only on the other handlers.
        return false // not consumed
    }

    /**
     * A false status clears predicate state through resetPredicates() and never snaps. Only true
     * statuses reach the base class checks.
     */
    override fun runPredicates(param: Param): Boolean {
        if (!param.status) {
            resetPredicates()
            return false
        }
        return super.runPredicates(param)
    }

    /**
     * Detaches the controller from the [checkFrameHandler] and, if it was attached by this controller, removes the frame handler from the [cameraView]
     */
    override fun detach() {
        this.checkFrameHandler.removeResultHandler(resultHandler)
        // Controllers built with the two-argument constructor leave the frame handler on the view.
        // Both attach() variants pass true.
        if (needDetachFromView) {
            this.cameraView.removeFrameHandler(checkFrameHandler)
        }
    }

    /**
     * Input parameter for the [CheckAutoSnappingController.runPredicates] method.
     *
     * @property status Check recognizer success status
     */
    data class Param(val status: Boolean)
}
