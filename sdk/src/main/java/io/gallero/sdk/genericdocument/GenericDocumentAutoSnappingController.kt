/*
 * Turns generic document recognition results from a camera frame handler into auto-snap attempts.
 * A registered result handler wraps each successful result's status in a Param and calls trySnap
 * while the controller is resumed. runPredicates lets the base checks run only for a found or
 * recognized document. The attach helpers add the frame handler to the camera view and mark the
 * controller to remove it again on detach.
 */
package io.gallero.sdk.genericdocument

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView
import kotlin.jvm.JvmStatic

class GenericDocumentAutoSnappingController internal constructor(
    private val cameraView: IGalleroCameraView,
    genericDocumentRecognizerFrameHandler: GenericDocumentRecognizerFrameHandler,
    needDetachFromView: Boolean = false
) : BaseAutoSnappingController<GenericDocumentAutoSnappingController.Param>(cameraView) {

    private val frameHandler: GenericDocumentRecognizerFrameHandler = genericDocumentRecognizerFrameHandler

    /**
     * This is true only when the controller is built through attach, where it added the frame
     * handler itself and so also removes it in detach.
     */
    private val isAutoDetach: Boolean = needDetachFromView

    private
    val resultHandler = GenericDocumentRecognizerFrameHandler.ResultHandler { result ->
        onFrameHandlerResult(result)
    }

    /**
     * The public path passes false, so detach leaves the frame handler on the camera view for the
     * caller.
     */
    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: GenericDocumentRecognizerFrameHandler
    ) : this(cameraView, frameHandler, false)

    init {
        setShakeDetectionEnabled(false)
        setSensitivity(1.0f)
        setForceAutofocusBeforeSnap(true)
        // This registration is the only link from recognition results to snapping, and detach
        // undoes it.
        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * Any other status, such as ErrorTooBlurry, resets the base predicates and blocks the snap
     * without consulting them.
     */
    override fun runPredicates(param: Param): Boolean =
        if (param.status in listOf(
                GenericDocumentRecognitionResult.RecognitionStatus.SuccessFound,
                GenericDocumentRecognitionResult.RecognitionStatus.Success,
            )
        ) {
            super.runPredicates(param)
        } else {
            //No card/passport => reset predicates
            resetPredicates()
            false
        }

    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)
        if (isAutoDetach) {
            cameraView.removeFrameHandler(frameHandler)
        }
    }

    data class Param(val status: GenericDocumentRecognitionResult.RecognitionStatus)

    private fun onFrameHandlerResult(
        result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>
    ): Boolean {
        /**
         * Failure results, such as a license error, are ignored and start no snap attempt.
         */
        if (result is FrameHandlerResult.Success) {
            val recognitionResult = result.value
            val param = Param(recognitionResult.status)
            if (isResumed.get()) trySnap(param)
        }
        return false
    }

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            genericDocumentRecognizer: GenericDocumentRecognizer,
        ): GenericDocumentAutoSnappingController {
            // A recognizer frame handler already on the camera view is reused, and
            // genericDocumentRecognizer is ignored in that case; a new handler is built from it
            // only otherwise.
            val frameHandler = cameraView
                .getAttachedFrameHandler(GenericDocumentRecognizerFrameHandler::class.java)
                ?: GenericDocumentRecognizerFrameHandler(genericDocumentRecognizer, false)

            cameraView.addFrameHandler(frameHandler)
            return GenericDocumentAutoSnappingController(
                cameraView,
                frameHandler,
                true,
            )
        }

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: GenericDocumentRecognizerFrameHandler,
        ): GenericDocumentAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return GenericDocumentAutoSnappingController(
                cameraView,
                frameHandler,
                true,
            )
        }
    }
}
