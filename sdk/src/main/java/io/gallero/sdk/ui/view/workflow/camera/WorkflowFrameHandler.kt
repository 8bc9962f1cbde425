/*
 * Runs the scanner for the current workflow step on each camera preview frame and hands the
 * outcome to registered result handlers. For each frame, handleFrame checks that the handler is
 * enabled and a workflow step is set. It then checks the license for the feature that step needs,
 * and detect asks the scanners factory for that step's scanner. Either a license failure or a
 * DetectedFrameData success goes through notifyHandlers. The frame's return value is whatever the
 * handlers report. setWorkflowScannersFactory must be called before any frame arrives while a step
 * is set.
 */
package io.gallero.sdk.ui.view.workflow.camera

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import io.gallero.sap.SdkFeature
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionResult
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.entity.workflow.ContourDetectorWorkflowStepResult
import io.gallero.sdk.ui.entity.workflow.PayFormWorkflowStepResult
import io.gallero.sdk.ui.entity.workflow.ScanBarCodeWorkflowStep
import io.gallero.sdk.ui.entity.workflow.ScanDisabilityCertificateWorkflowStep
import io.gallero.sdk.ui.entity.workflow.ScanMachineReadableZoneWorkflowStep
import io.gallero.sdk.ui.entity.workflow.ScanPayFormWorkflowStep
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.entity.workflow.WorkflowStepResult
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

open class WorkflowFrameHandler(context: Context) : FrameHandler() {

    /**
     * Used only to reach the SDK component whose license manager gates every frame.
     */
    protected val galleroSDK: GalleroSDK = GalleroSDK(context)

    /**
     * Whether or not this handler should be called for incoming frames. Default: `true`.
     */
    override var isEnabled = true

    /**
     * While null, every frame is ignored and handleFrame returns false.
     */
    var workflowStep: WorkflowStep? = null

    /**
     * lateinit, so a frame processed before setWorkflowScannersFactory throws
     * UninitializedPropertyAccessException inside detect.
     */
    private lateinit var workflowScannersFactory: WorkflowScannersFactory

    /**
     * A set, so adding the same handler twice registers it once. It is guarded by its own lock,
     * separate from the instance lock taken by handleFrame.
     */
    private val handlers = mutableSetOf<ResultHandler>()

    interface ResultHandler {
        // Returns true if this handler consumed the result. The answers of all handlers are OR-ed
        // into the frame's return value.
        fun handle(result: FrameHandlerResult<DetectedFrameData, SdkLicenseError>): Boolean
    }

    abstract class WorkflowResultHandler : ResultHandler

    /**
     * Synchronized on the instance, so frames are scanned one at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (!isEnabled) {
            return false
        }

        workflowStep?.let { workflowStep ->
            val sdkComponent = galleroSDK.sdkComponent!!
            val sapManager = sdkComponent.sapManager()
            val workflowFeature = getFeatureByWorkflowStep(workflowStep)
            // On a license failure, handlers get a Failure, but the frame still returns false
            // whatever they answer.
            if (!sapManager.checkLicenseStatus(workflowFeature)) {
                notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
                return false
            }

            return detect(workflowStep, previewFrame)
        } ?: return false
    }

    /**
     * Steps not listed here fall through to NoSdkFeature.
     */
    private fun getFeatureByWorkflowStep(workflowStep: WorkflowStep): SdkFeature {
        return when(workflowStep) {
            is ScanMachineReadableZoneWorkflowStep -> SdkFeature.MRZRecognition
            is ScanBarCodeWorkflowStep -> SdkFeature.Barcode
            is ScanDisabilityCertificateWorkflowStep -> SdkFeature.MedicalCertRecognition
            is ScanPayFormWorkflowStep -> SdkFeature.PayformDetection
            else -> SdkFeature.NoSdkFeature
        }
    }

    private fun detect(workflowStep: WorkflowStep, previewFrame: FrameHandler.Frame): Boolean {
        try {
            // These defaults are reported unchanged when the scanner returns null or a result type
            // not matched below.
            var detectionResult = DetectionResult.ERROR_NOTHING_DETECTED
            var polygon: List<PointF>? = emptyList()
            var detectionScore = 0.0
            val workflowStepResult: WorkflowStepResult? = workflowScannersFactory.scannerForStep(workflowStep).scanOnCameraFrame(previewFrame)
            workflowStepResult?.let {
                // A pay form result supplies only a polygon, so its detectionResult stays
                // ERROR_NOTHING_DETECTED and its score stays 0.0.
                if (workflowStepResult is PayFormWorkflowStepResult) {
                    polygon = workflowStepResult.polygon
                } else if (workflowStepResult is ContourDetectorWorkflowStepResult) {
                    detectionResult = workflowStepResult.detectionResult
                    polygon = workflowStepResult.polygon
                    detectionScore = workflowStepResult.detectionScore
                }
            }
            // Frame bytes are filled only when the step sets wantsVideoFramePage. They are then
            // converted from a bitmap to NV21, and an empty array is used if the bitmap conversion
            // yields null.
            val detectedFrame = DetectedFrameData(
                    detectionResult = detectionResult,
                    polygon = polygon ?: emptyList(),
                    frame = if (workflowStep.wantsVideoFramePage) previewFrame.frame.toBitmap().getOrNull()?.let { CameraImageUtils.bitmapToNv21(it, it.width, it.height) } ?: byteArrayOf() else byteArrayOf(),
                    frameOrientation = previewFrame.frameOrientation,
                    frameWidth = previewFrame.width,
                    frameHeight = previewFrame.height,
                    detectionScore = detectionScore,
                    finderRect = previewFrame.finderRect,
                    rectOfInterest = previewFrame.visibleRect,
                    requiredAspectRatios = workflowStep.requiredAspectRatios,
                    workflowStepResult = workflowStepResult)
            // The frame's result is the handlers' combined answer.
            return notifyHandlers(FrameHandlerResult.Success(detectedFrame))
        } catch (e: IOException) {
            LoggerProvider.getLogger().logException(e)
        }
        return false
    }

    /**
     * Add a result handler to be notified when a contour was detected.
     *
     * @param handler
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    /**
     * Remove a result handler.
     *
     * @param handler
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    /**
     * Set workflow scanners factory.
     */
    fun setWorkflowScannersFactory(workflowScannersFactory: WorkflowScannersFactory) {
        this.workflowScannersFactory = workflowScannersFactory
    }

    protected fun notifyHandlers(result: FrameHandlerResult<DetectedFrameData, SdkLicenseError>): Boolean {
        var handled = false
        synchronized(handlers) {
            for (handler in handlers) {
                // The non-short-circuit `or` still calls every handler after one returns true. For
                // example, answers false, true, false give true, and all three handlers run.
                handled = handled or handler.handle(result)
            }
        }
        return handled
    }

    /**
     * Container class for data of a detected frame.
     *
     *
     * Contains:
     *
     *  * [.detectionResult] -- The result of the detection.
     *  * [.polygon] -- The detected polygon contour (if any).
     *
     */
    data class DetectedFrameData(
        val detectionResult: DetectionResult = DetectionResult.ERROR_NOTHING_DETECTED,
        val polygon: List<PointF> = emptyList(),
        val frame: ByteArray = byteArrayOf(),
        val frameOrientation: Int = 0,
        val frameWidth: Int = 0,
        val frameHeight: Int = 0,
        val detectionScore: Double = 0.0,
        val finderRect: Rect? = null,
        val rectOfInterest: RectF? = null,
        val requiredAspectRatios: List<PageAspectRatio> = emptyList(),
        val workflowStepResult: WorkflowStepResult?)

    companion object {

        /**
         * Checks for a WorkflowFrameHandler in the given camera view instance and if none found adds a new one instance to it.
         *
         * @return the [WorkflowFrameHandler]
         */
        fun attach(cameraView: IGalleroCameraView): WorkflowFrameHandler {
            // An existing WorkflowFrameHandler is reused. Otherwise a new one is built from the
            // view's context, which requires cameraView to be a View. addFrameHandler is called in
            // both cases.
            val frameHandler = (cameraView.getAttachedFrameHandler(WorkflowFrameHandler::class.java)
                    ?: WorkflowFrameHandler((cameraView as View).context))
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    /**
     * Declared last, but it is only read in handleFrame, which runs after construction has
     * finished.
     */
    private val logger: Logger = LoggerProvider.getLogger()

}
