package io.gallero.sdk.idcardscanner

import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.idcardscanner.IdCardScannerFrameHandler.ResultHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Auto snapping controller for [IdCardScanner].
 *
 * To use this class do the following:
 *
 *  1. Setup gallero camera view.
 *
 *  2. Create [IdCardScannerFrameHandler] frame handler instance.
 *
 *  3. Register the frame handler instance on the gallero camera view:
 *  ```java
 *      cameraView.addFrameHandler(frameHandler);
 *  ```
 *  4. Create `IdCardAutoSnappingController` and pass a reference to gallero camera view and the frame handler instance.
 *  The controller registers its own result handler on that frame handler instance.
 *
 */
class IdCardAutoSnappingController @JvmOverloads constructor(
    cameraView: IGalleroCameraView,
    idCardScannerFrameHandler: IdCardScannerFrameHandler,
    needDetachFromView: Boolean = false
): BaseAutoSnappingController<IdCardAutoSnappingController.Param>(cameraView) {
    data class Param(
        val status: IdScanResult.RecognitionStatus
    )

    /**
     * Handles results of the [IdCardScannerFrameHandler#addResultHandler].
     */
    private val resultHandler: ResultHandler
    private val cameraView: IGalleroCameraView
    private val frameHandler: IdCardScannerFrameHandler
    private val needDetachFromView: Boolean

    init {
        this.cameraView = cameraView
        this.needDetachFromView = needDetachFromView
        frameHandler = idCardScannerFrameHandler
        // Failure results are ignored. Success frames trigger a snap attempt only while the
        // controller is resumed, so frames after pause cannot snap.
        resultHandler = ResultHandler { frameResult ->
            if (frameResult is FrameHandlerResult.Success) {
                // Assumes a successful frame value from this handler is always an IdScanResult;
                // anything else throws ClassCastException.
                val result = frameResult.value

                if (isResumed.get()) {
                    trySnap(Param(result.status))
                }
            }
            false
        }

        setShakeDetectionEnabled(false)
        setSensitivity(1f)
        setForceAutofocusBeforeSnap(true)

        // Registering in init means every controller is live as soon as it is constructed. Call
        // detach() to stop it.
        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * Only SuccessFound and Success reach the base predicates. Any other status resets them, so
     * progress never carries over past a failed frame.
     */
    override fun runPredicates(param: Param): Boolean {
        return if (listOf(
                IdScanResult.RecognitionStatus.SuccessFound,
                IdScanResult.RecognitionStatus.Success
            ).contains(param.status)
        ) {
            super.runPredicates(param)
        } else {
            resetPredicates()
            false
        }
    }

    /**
     * **Call this method if needs to detach from [CameraView].**
     */
    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)
        // Both attach() factories pass true because they registered the handler themselves. The
        // constructor default leaves removal to the caller.
        if (needDetachFromView) {
            cameraView.removeFrameHandler(frameHandler)
        }
    }

    companion object {
        /**
         * Reuses the [IdCardScannerFrameHandler] already attached to the camera view or creates a new one,
         * and registers it as frame handler. Finally creates the `IdCardAutoSnappingController` instance.
         *
         * @param cameraView the CameraView instance
         * @param idCardScanner the scanner used if a new frame handler has to be created
         * @return a new instance of type [IdCardAutoSnappingController]
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, idCardScanner: IdCardScanner): IdCardAutoSnappingController {
            // Reuses an already attached handler so the same frames are not scanned twice. In that
            // case idCardScanner is not used.
            val frameHandler = cameraView
                .getAttachedFrameHandler(IdCardScannerFrameHandler::class.java)
                ?: IdCardScannerFrameHandler(idCardScanner,  false)

            cameraView.addFrameHandler(frameHandler)

            return IdCardAutoSnappingController(cameraView, frameHandler, true)
        }

        /**
         * Creates a new [IdCardAutoSnappingController] instance with the specified frame handler.
         *
         * The given frameHandler is added to the [CameraView].
         *
         * @param cameraView the CameraView instance
         * @param frameHandler the frame handler instance
         * @return a new instance of type [IdCardAutoSnappingController]
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: IdCardScannerFrameHandler
        ): IdCardAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)

            return IdCardAutoSnappingController(cameraView, frameHandler, true)
        }
    }
}
