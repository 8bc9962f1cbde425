/*
 * Runs the camera screen of a multi-step scanning workflow. Camera frames pass through a
 * WorkflowFrameHandler to its registered result handlers (finder overlay, polygon view and this
 * view's own handler), which forward detections to the view model. Captured pictures are encoded
 * and handed on through pageSnapped. State flows from the view model drive step changes,
 * processing and error modes, flash and permission UI. initCameraView must run before
 * attachViewModel, because the flow collectors and the workflowScannersFactory setter use the
 * lateinit frame handler and auto-snapping controller that it creates.
 */
package io.gallero.sdk.ui.view.workflow

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.R
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.entity.workflow.WorkflowStepError
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.workflow.camera.WorkflowAutoSnappingController
import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class WorkflowCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IWorkflowCameraView {

    /**
     * Set by attachViewModel. The click listeners installed in init read it, so a click that
     * arrives before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IWorkflowCameraView.ViewModel

    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Taken from the inflated layout in init, so it is ready as soon as the view is constructed.
     */
    lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    private lateinit var workflowFrameHandler: WorkflowFrameHandler
    private lateinit var autoSnappingController: WorkflowAutoSnappingController

    /**
     * Inflated with this view as parent and attached at construction. Because it is declared above
     * the init block, its children already exist when init wires their listeners.
     */
    val binding =
        GalleroSdkWorkflowCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The last detection result shown as a hint. showUserGuidance compares new results to it with
     * == and skips equal ones. hideHintRunnable clears it, so the same result can be shown again
     * once the hint has hidden.
     */
    private var previousDetectionResult: WorkflowFrameHandler.DetectedFrameData? = null
    /**
     * Created with the looper of the constructing thread. It holds only the pending hint-hide
     * timers, which are cleared in bulk with removeCallbacksAndMessages(null).
     */
    private var hintHandler: Handler = Handler()
    /**
     * Custom hint texts. While one stays empty, showUserGuidance reads the matching themed
     * resource instead.
     */
    var hintTooDark: String
    var hintTooNoisy: String
    var hintNothingDetected: String
    var hintBadAspectRatio: String
    var hintBadAngles: String
    var hintOffCenter: String
    var hintTooSmall: String
    var hintDontMove: String

    /**
     * Non-null values are passed straight on to the frame handler and null is ignored, so setting
     * it before initCameraView fails on the lateinit handler.
     */
    var workflowScannersFactory: WorkflowScannersFactory? = null
        set(value) {
            value?.let {
                workflowFrameHandler.setWorkflowScannersFactory(it)
            }
        }

    companion object {
        /**
         * How long a hint stays visible after the last new detection result before
         * hideHintRunnable hides it.
         */
        private const val HINT_DELAY_MS = 5000L
        /**
         * Delay after the camera opens before continuous focus and the preview are started.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
        /**
         * Delay after the camera opens before the shutter click listener is installed again.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }

    init {
        hintTooDark = ""
        hintTooNoisy = ""
        hintNothingDetected = ""
        hintBadAspectRatio = ""
        hintBadAngles = ""
        hintOffCenter = ""
        hintTooSmall = ""
        hintDontMove = ""

        // Runs once at construction. It wires every button to the view model or the camera before
        // any view model is attached.
        binding.let {
            permissionBinding = it.cameraPermissionView
            binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
            binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
            // Disabling the button first means a second tap cannot start another capture.
            // disablePreviousStep enables it again when a step is applied.
            binding.shutterBtn.setOnClickListener {
                binding.shutterBtn.isEnabled = false
                binding.galleroCameraView.takePicture(false)
            }
            permissionBinding.enableCameraBtn.setOnClickListener {
                permissionViewModel.onActivateCameraPermission()
            }

            // INVISIBLE keeps the button's layout space on devices without flash, unlike GONE.
            binding.flashBtn.visibility =
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else INVISIBLE
        }
    }

    /**
     * Cancels every pending hint timer, hides the hint at once by calling the lambda directly,
     * then pauses the camera so nothing keeps running after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hintHandler.removeCallbacksAndMessages(null)
        hideHintRunnable()
        closeCamera()
    }

    private fun closeCamera() {
        binding.galleroCameraView.onPause()
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Any other mode leaves the camera's orientation lock untouched.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> { }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     * Must be called before attachViewModel. It creates the frame handler and the auto-snapping
     * controller, both disabled until switchToScan applies a step. The finder overlay's handler is
     * registered once here, while the polygon view's handler is added and removed per step.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        workflowFrameHandler = WorkflowFrameHandler.attach(binding.galleroCameraView)
        workflowFrameHandler.isEnabled = false
        workflowFrameHandler.addResultHandler(binding.finderOverlay.workflowResultHandler)
        workflowFrameHandler.addResultHandler(workflowFrameResultHandler)

        autoSnappingController =
            WorkflowAutoSnappingController.attach(binding.galleroCameraView, workflowFrameHandler)
        autoSnappingController.isEnabled = false

        // Sets the FILL_IN preview mode here; a later setCameraPreviewMode call replaces it.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Both tasks are posted on the camera view with delays measured from the open event, so
        // focus and preview start 300 ms later and the shutter listener is set again after 1000
        // ms.
        binding.galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                binding.galleroCameraView.postDelayed({
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }, CAMERA_OPENED_DELAY_MILLIS)

                binding.galleroCameraView.postDelayed({
                    // The same listener as the one installed in init, registered again after the
                    // open delay.
                    binding.shutterBtn.setOnClickListener {
                        binding.shutterBtn.isEnabled = false
                        binding.galleroCameraView.takePicture(false)
                    }
                }, TAKE_PICTURE_BTN_DELAY_MILLIS)
            }
        })
        // encodeImage().getOrThrow() rethrows any encoding failure inside this callback, so
        // pageSnapped is reached only with valid bytes.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                // the view model takes the picture as its encoded bytes
                this@WorkflowCameraView.onPictureTaken(image.encodeImage().getOrThrow(), captureInfo)
            }
        })
    }

    /**
     * Stores the view model, forwards its scanner factory to the frame handler, then starts the
     * flow collectors. The collectors need the lateinit members from initCameraView.
     */
    override fun attachViewModel(viewModel: IWorkflowCameraView.ViewModel) {
        this.viewModel = viewModel

        workflowScannersFactory = viewModel.workflowScannersFactory

        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel

        subscribePermissionView(viewModel)
    }

    /**
     * Collects only if the view already belongs to a view tree with a lifecycle owner. Otherwise
     * nothing is subscribed and permission changes are never shown. Collection stops when that
     * owner's lifecycleScope is cancelled.
     */
    private fun subscribePermissionView(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()
            ?.lifecycleScope
            ?.let { scope ->
                viewModel.cameraPermissionGranted.onEach { updateCameraPermissionView(it) }.launchIn(scope)
            }
    }

    /**
     * Like subscribePermissionView, this depends on a lifecycle owner being found. Without one, no
     * view-model flow is collected.
     */
    private fun subscribeViews(viewModel: IWorkflowCameraView.ViewModel) {
        findViewTreeLifecycleOwner()
                ?.lifecycleScope
                ?.let { scope ->

                    viewModel.cameraOpened.onEach {
                        if (it) {
                            binding.galleroCameraView.onResume()
                        } else {
                            binding.galleroCameraView.onPause()
                        }
                    }.launchIn(scope)

                    viewModel.flash.onEach { updateFlashState(it) }.launchIn(scope)

                    viewModel.errorProcessing.onEach { updateErrorProcessing(it) }.launchIn(scope)

                    viewModel.pictureProcessing.onEach { updatePictureProcessing(it) }.launchIn(scope)

                    // Forwarded to the controller and also read directly in showUserGuidance to
                    // choose the aspect-ratio hint.
                    viewModel.ignoreBadAspectRatio.onEach {
                        autoSnappingController.setIgnoreBadAspectRatio(
                            it
                        )
                    }.launchIn(scope)

                    // combine waits for a first value from each flow, then re-runs whenever any of
                    // them emits. distinctUntilChanged covers only the step. For example,
                    // pictureProcessing going true→false while the step stays the same calls
                    // updateWorkflowStep again, which turns detection and the buttons back on
                    // after a capture.
                    combine(
                            viewModel.currentStep.distinctUntilChanged(),
                            viewModel.pictureProcessing,
                            viewModel.errorProcessing
                    ) { step, pictureProcessing, errorProcessing ->
                        if (!pictureProcessing && !errorProcessing) updateWorkflowStep(step)
                    }
                            .launchIn(scope)

                    viewModel.workflowStepError.onEach { showWorkflowStepError(it) }.launchIn(scope)
                }
    }

    /**
     * In dialog mode, both the OK button and cancellation (back or an outside tap) report
     * onErrorDialogClosed. Toast mode and any other mode report nothing back.
     */
    internal fun showWorkflowStepError(workflowStepError: WorkflowStepError) {
        when (workflowStepError.showMode) {
            WorkflowStepError.ShowMode.DIALOG -> {
                AlertDialog.Builder(
                        context,
                        R.style.Theme_AppCompat_Light_Dialog_Alert
                )
                        .setMessage(workflowStepError.localizedDescription)
                        .setNegativeButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            viewModel.onErrorDialogClosed()
                        }
                        .setOnCancelListener { viewModel.onErrorDialogClosed() }
                        .create().show()
            }

            // The toast is shown without notifying the view model, so the flow does not wait for
            // it.
            WorkflowStepError.ShowMode.TOAST -> Toast.makeText(
                    context,
                    workflowStepError.localizedDescription,
                    Toast.LENGTH_SHORT
            ).show()

            else -> {
                // do nothing
            }
        }
    }

    /**
     * A lambda rather than a Runnable field. Pending posts of it are removed with
     * removeCallbacksAndMessages(null), which clears everything queued on hintHandler.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = GONE
        previousDetectionResult = null
    }

    /**
     * Registered in initCameraView next to the overlay handlers. On success with a step result, it
     * may post a hint and always forwards the detection to the view model. A success without a
     * step result returns early without forwarding. A failure reports an invalid license. Every
     * path returns false.
     */
    private val workflowFrameResultHandler =
            object : WorkflowFrameHandler.ResultHandler {
                override fun handle(result: FrameHandlerResult<WorkflowFrameHandler.DetectedFrameData, SdkLicenseError>): Boolean {
                    if (result is FrameHandlerResult.Success) {
                        val detectedFrameData = result.value
                        detectedFrameData.workflowStepResult?.let {
                            if (it.step.wantsCapturedPage && !(viewModel.pictureProcessing.value)) {
                                // Hints appear only for steps that capture a page and only while
                                // no picture is being processed. Posting to the hint view runs
                                // showUserGuidance on that view's thread.
                                binding.hint.post { showUserGuidance(detectedFrameData) }
                            }
                            viewModel.onNewDetectionResult(detectedFrameData)
                        }
                                ?: return false
                    } else if (result is FrameHandlerResult.Failure) {
                        viewModel.onLicenseInvalid()
                    }

                    return false
                }
            }

    /**
     * The order matters. disablePreviousStep removes the polygon handler before switchToScan may
     * add it again, so repeated calls for the same step do not stack duplicate registrations.
     */
    internal fun updateWorkflowStep(workflowStep: WorkflowStep) {
        disablePreviousStep()
        switchToScan(workflowStep)
    }

    /**
     * Returns the view to a neutral state: detection and auto-snapping off, both overlays hidden
     * and cleared. It is also where the shutter button, disabled on tap, becomes usable again.
     */
    private fun disablePreviousStep() {
        binding.flashBtn.isEnabled = true
        binding.shutterBtn.isEnabled = true
        workflowFrameHandler.isEnabled = false
        workflowFrameHandler.removeResultHandler(binding.polygonView.workflowResultHandler)
        autoSnappingController.isEnabled = false
        binding.finderOverlay.visibility = GONE
        binding.finderOverlay.setRequiredAspectRatios(emptyList())
        binding.polygonView.visibility = GONE
    }

    /**
     * A step with no required aspect ratios uses the polygon view for feedback. A step with ratios
     * uses the finder overlay constrained to them instead. Only one of the two is shown per step.
     */
    private fun switchToScan(workflowStep: WorkflowStep) {
        if (workflowStep.requiredAspectRatios.isEmpty()) {
            binding.polygonView.visibility = VISIBLE
            workflowFrameHandler.addResultHandler(binding.polygonView.workflowResultHandler)
        } else {
            binding.finderOverlay.setRequiredAspectRatios(
                workflowStep.requiredAspectRatios
            )
            binding.finderOverlay.visibility = VISIBLE
        }
        // The step is assigned before enabling, so the first processed frame already uses the new
        // step.
        workflowFrameHandler.workflowStep = workflowStep
        workflowFrameHandler.isEnabled = true
        // Auto-snapping runs only for steps that want a captured page; disablePreviousStep left it
        // off otherwise.
        if (workflowStep.wantsCapturedPage) autoSnappingController.isEnabled = true
        // An empty title or message hides its view instead of showing a blank line.
        binding.finderTitle.visibility = if (workflowStep.title.isEmpty()) GONE else VISIBLE
        binding.finderTitle.text = workflowStep.title
        binding.finderMessage.visibility = if (workflowStep.message.isEmpty()) GONE else VISIBLE
        binding.finderMessage.text = workflowStep.message
    }

    internal fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    /**
     * true freezes the screen: it stops detection, snapping and preview, hides controls and starts
     * the progress animation. false restores the shutter, flash, focus and preview but not
     * detection. Detection returns through the combined step collector calling updateWorkflowStep.
     */
    internal fun updatePictureProcessing(pictureProcessing: Boolean) {
        binding.progressView.visibility = if (pictureProcessing) VISIBLE else GONE
        if (pictureProcessing) {
            binding.flashBtn.isEnabled = false
            binding.shutterBtn.isEnabled = false
            workflowFrameHandler.isEnabled = false
            autoSnappingController.isEnabled = false
            binding.polygonView.visibility = GONE
            binding.shutterBtn.visibility = View.GONE
            binding.hint.visibility = View.GONE
            binding.galleroCameraView.stopPreview()
            binding.fadeAnimationView.startProgressAnimation()
        } else {
            binding.shutterBtn.visibility = View.VISIBLE
            // Re-applies the view model's flash choice, since onPictureTaken turned the flash off
            // for the capture.
            binding.galleroCameraView.useFlash(viewModel.flash.value)
            binding.galleroCameraView.continuousFocus()
            binding.galleroCameraView.startPreview()
            binding.fadeAnimationView.stopProgressAnimation()
        }
    }

    /**
     * Only the true case acts. Leaving error mode is handled by the combined step collector, which
     * re-applies the current step once both flags are false.
     */
    internal fun updateErrorProcessing(errorProcessing: Boolean) {
        if (errorProcessing) {
            binding.flashBtn.isEnabled = false
            binding.shutterBtn.isEnabled = false
            workflowFrameHandler.isEnabled = false
            autoSnappingController.isEnabled = false
            binding.polygonView.visibility = GONE
            binding.hint.visibility = View.GONE
        }
    }

    /**
     * Ignored while the camera is closed, and in that case the button's checked state is not
     * updated either.
     */
    internal fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Each new, unequal result cancels the pending hide and restarts the 5000 ms timer. For
     * example, with results A, A, B, the second A returns at once and A's timer keeps running,
     * while B replaces the text and restarts the timer.
     */
    internal fun showUserGuidance(result: WorkflowFrameHandler.DetectedFrameData) {
        if (previousDetectionResult == result) {
            return
        }
        // Clearing here keeps only one hide timer pending, tied to the hint about to be shown.
        hintHandler.removeCallbacksAndMessages(null)
        when (result.detectionResult) {
            DetectionResult.OK -> {
                // An empty custom text falls back to the string that the theme attribute resolves
                // to.
                binding.hint.text = if (hintDontMove == "") resources.getText(
                        context.getResourceId(R.attr.dont_move_hint)
                ) else
                    hintDontMove
            }
            DetectionResult.OK_BUT_TOO_SMALL -> {
                binding.hint.text = if (hintTooSmall == "") resources.getText(
                        context.getResourceId(R.attr.too_small_hint)
                ) else
                    hintTooSmall
            }
            DetectionResult.OK_BUT_BAD_ANGLES -> {
                binding.hint.text = if (hintBadAngles == "") resources.getText(
                        context.getResourceId(R.attr.bad_angles_hint)
                ) else
                    hintBadAngles
            }
            DetectionResult.OK_BUT_BAD_ASPECT_RATIO -> {
                // When the view model ignores aspect ratio, this status gets the same "don't move"
                // text as OK.
                if (viewModel.ignoreBadAspectRatio.value) {
                    binding.hint.text = if (hintDontMove == "") resources.getText(
                            context.getResourceId(R.attr.dont_move_hint)
                    ) else
                        hintDontMove
                } else {
                    binding.hint.text = if (hintBadAspectRatio == "") resources.getText(
                            context.getResourceId(R.attr.bad_aspect_ratio_hint)
                    ) else
                        hintBadAspectRatio
                }
            }
            DetectionResult.OK_BUT_OFF_CENTER -> {
                binding.hint.text = if (hintOffCenter == "") resources.getText(
                        context.getResourceId(R.attr.off_center_hint)
                ) else
                    hintOffCenter
            }
            DetectionResult.ERROR_NOTHING_DETECTED -> {
                binding.hint.text = if (hintNothingDetected == "") resources.getText(
                        context.getResourceId(R.attr.nothing_detected_hint)
                ) else
                    hintNothingDetected
            }
            DetectionResult.ERROR_TOO_NOISY -> {
                binding.hint.text = if (hintTooNoisy == "") resources.getText(
                        context.getResourceId(R.attr.too_noisy_hint)
                ) else
                    hintTooNoisy
            }
            DetectionResult.ERROR_TOO_DARK -> {
                binding.hint.text = if (hintTooDark == "") resources.getText(
                        context.getResourceId(R.attr.too_dark_hint)
                ) else
                    hintTooDark
            }
            else -> {
                // Other statuses hide the hint and return early, so previousDetectionResult and
                // the timer are left unchanged.
                binding.hint.visibility = GONE
                return
            }
        }
        binding.hint.visibility = VISIBLE
        // The hide timer clears previousDetectionResult, so after 5000 ms an equal result can show
        // the hint again.
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
        previousDetectionResult = result
    }

    /**
     * Needs initCameraView first, since the controller is lateinit.
     */
    fun setAutosnappingSensitivity(sensitivity: Float) {
        autoSnappingController.setSensitivity(sensitivity)
    }

    /**
     * Turns the flash off and stops detection and snapping before handing the bytes to the view
     * model, so no further frames are processed while the page is handled.
     */
    private fun onPictureTaken(data: ByteArray, captureInfo: CaptureInfo) {
        binding.galleroCameraView.useFlash(false)
        workflowFrameHandler.isEnabled = false
        autoSnappingController.isEnabled = false
        viewModel.pageSnapped(data, captureInfo)
    }
}

/** Resolves the resource id that the given theme attribute points to, or 0 if none. */
private fun Context.getResourceId(resId: Int): Int {
    // The result goes straight into resources.getText in showUserGuidance, so the theme must
    // define each hint attribute or getText receives id 0 and throws Resources.NotFoundException.
    val values = obtainStyledAttributes(intArrayOf(resId))
    try {
        return values.getResourceId(0, 0)
    } finally {
        // The TypedArray must be recycled after use. Doing it in finally also covers an exception
        // thrown by getResourceId.
        values.recycle()
    }
}
