package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The default camera view implementation of the MVVM pattern. The view is a simple state machine.
 * It updates all its internal states according to the user and to the [ICameraView.ViewModel] state updates,
 * and posts all incoming user actions to the [ICameraView.ViewModel] for execution.
 */
class FinderDocumentScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ICameraView {
    /**
     * The view model to which this view sends the user action commands and subscribes for UI state updates.
     */
    private lateinit var viewModel: ICameraView.ViewModel

    /**
     * The view model to which this view sends the camera permission action command and subscribes for UI permission state updates.
     */
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Handler used to hide the hint after a delay.
     */
    private var hintHandler: Handler

    /**
     * Hides the hint and resets the previous detection status.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = GONE
        previousDetectionStatus = null
    }

    /**
     * Each hint override left empty falls back to the text from the matching theme attribute in
     * showUserGuidance. A non-empty value replaces it.
     */
    var hintTooDark = ""

    var hintTooNoisy = ""

    var hintOffCenter = ""

    var hintNothingDetected = ""

    var hintBadAspectRatio = ""

    var hintBadAngles = ""

    var hintTooSmall = ""

    var hintDontMove = ""

    /**
     * The preview polygon visibility
     */
    var polygonViewEnabled = false

    /**
     * Read once in init to decide where the hint lives, and again on each mode update.
     */
    var finderViewEnabled = true

    var lockDocumentAspectRatioToFinder: Boolean = true
        set(value) {
            // Before attachViewModel only the field is stored. The requiredAspectRatio collector
            // reads this property later and applies the value then.
            if (this::viewModel.isInitialized) {
                if (value) binding.documentScannerView.viewController
                    .setRequiredAspectRatios(viewModel.requiredAspectRatio.value)
                else binding.documentScannerView.viewController.setRequiredAspectRatios(emptyList())
            }
            field = value
        }

    /**
     * A local state field to keep the previous detection status updates of the GalleroDocumentScannerView
     */
    private var previousDetectionStatus: DetectionStatus? = null

    /**
     * The pending delayed switch-on of auto snapping, if any.
     */
    private var autoSnapJob: Job? = null

    /**
     * For simplification we reference the binding directly instead of declaring direct named references to views.
     */
    lateinit var binding: GalleroSdkFinderViewBinding

    lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        binding = GalleroSdkFinderViewBinding.inflate(LayoutInflater.from(context), this, true)

        permissionBinding = binding.cameraPermissionView

        // The handler uses the looper of the thread running the constructor, so the hide runnable
        // runs there.
        hintHandler = Handler()

        binding.documentScannerView.finderViewController.setViewAsTopSafeArea(binding.cameraTopToolbar)

        // add events on view's buttons.
        binding.cancel.setOnClickListener {
            viewModel.onCancelClicked()
        }
        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        // hide the switch flash icon if no flash is available
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else GONE

        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(polygonViewEnabled)
        binding.documentScannerView.finderViewController.setFinderEnabled(finderViewEnabled)

        // Move the hint into a placeholder of the finder view.
        if (finderViewEnabled) {
            val hint = binding.hint
            val hintLayoutParams = hint.layoutParams
            // A view can have only one parent, so the hint must be detached before it is added to
            // the new ConstraintLayout. Its original layout params are reused so its constraints
            // carry over.
            binding.root.removeView(hint)

            val finderOverlayView = binding.documentScannerView.finderViewController
            val constraintLayout = ConstraintLayout(context)
            constraintLayout.addView(hint, hintLayoutParams)
            finderOverlayView.addFinderPlaceholder(constraintLayout)
        }
    }

    /**
     * Ensure camera is closed if view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closes the camera when the view leaves the window, so it is not held open without a
        // visible preview.
        binding.documentScannerView.viewController.stopPreview()
    }

    /**
     * Ensure the GalleroDocumentScannerView opens the camera correctly in regard to the provided [CameraUiSettings]
     */
    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera()
        // the camera follows the screen's lifecycle (the view takes the owner in place of the settings)
        findViewTreeLifecycleOwner()?.let { binding.documentScannerView.viewController.setLifecycleOwner(it) }
    }

    /**
     * Passes the snap-event to the GalleroDocumentScannerView
     */
    private fun makeSnap() {
        // The shutter stays disabled until updateCameraMode runs with pictureProcessing false, so
        // a second snap cannot start while one is pending.
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.viewController.takePicture(false)
    }

    /**
     * Attaches the view model and subscribes to its state updates.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        // The view must already be attached to a tree with a lifecycle owner. Otherwise the
        // subscriptions below are silently skipped, while the frame handler is still installed.
        this.viewModel = viewModel
        // Set contour detector frame handler:
        setContourDetector(viewModel.scanner)
        // Subscribe to view model changes.
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        // Subscribe to view model permission changes.
        subscribePermissionViewModel(viewModel)
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.documentScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        binding.documentScannerView.cameraConfiguration.setCameraOrientationMode(cameraOrientationMode)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    /**
     * Subscribes to permission changes [IPermissionViewModel]
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a lifecycle owner nothing is collected and the permission placeholder never
        // updates.
        findViewTreeLifecycleOwner()?.apply {
            // Observe when the camera permission is granted after it's been activated.
            viewModel.cameraPermissionGranted
                .onEach {
                    updateCameraPermissionView(it)
                }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * Subscribes to general changes [ICameraView.ViewModel]
     */
    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            // Observe the "camera opened" state to either resume or pause the detection and auto snapping behavior.
            viewModel.cameraOpened
                .onEach {
                    if (it) binding.documentScannerView.viewController.startPreview() else binding.documentScannerView.viewController.stopPreview()
                }
                .launchIn(lifecycleScope)

            viewModel.stopNewFrames
                .onEach {
                    // Frame processing is also set by updateCameraMode and
                    // updateAutoSnappingState. Whichever runs last decides.
                    binding.documentScannerView.viewController.isFrameProcessingEnabled = !it
                }
                .launchIn(lifecycleScope)

            // Set the flash state.
            viewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(lifecycleScope)

            // Update the the GalleroDocumentScannerView when the required aspect ratios change.
            viewModel.requiredAspectRatio
                .onEach {
                    // The finder always shows the required ratios. Detection is restricted to them
                    // only while lockDocumentAspectRatioToFinder is true, and an empty list lifts
                    // the restriction.
                    binding.documentScannerView.finderViewController.setRequiredAspectRatios(it)
                    if (lockDocumentAspectRatioToFinder) {
                        binding.documentScannerView.viewController.setRequiredAspectRatios(it)
                    } else {
                        binding.documentScannerView.viewController.setRequiredAspectRatios(listOf())
                    }
                }
                .launchIn(lifecycleScope)

            // Update the camera view container mode when one of these 4 values changes.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { autoSnapping, forceUserGuidance, pictureProcessing, multiPage ->
                CameraViewState(autoSnapping, forceUserGuidance, pictureProcessing, multiPage)
            }
                .onEach { updateCameraMode(it) }
                .launchIn(lifecycleScope)

            // Show the user guidance for [DetectionStatus] changes combined with the auto snapping state.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus
            ) { autosnap, forceUserGuidance, status ->
                binding.hint.post {
                    showUserGuidance(status, autosnap, forceUserGuidance)
                }
            }
                .launchIn(lifecycleScope)

            // Change the sensitivity of the auto snapping behavior when the auto snapping sensitivity value changes.
            viewModel.autosnapSensitivity
                .onEach {
                    // A null sensitivity leaves the previous setting in place.
                    if (it != null) {
                        binding.documentScannerView.viewController.setAutoSnappingSensitivity(it)
                    }
                }
                .launchIn(lifecycleScope)

            viewModel.ignoreOrientationMistmatch
                .onEach {
                    binding.documentScannerView.viewController.setIgnoreOrientationMismatch(it)
                }
                .launchIn(lifecycleScope)

            // Take a picture on each snap event once the shutter button has its click listener.
            viewModel.snapEvent
                .onEach { if (binding.shutterBtn.hasOnClickListeners()) makeSnap() }
                .launchIn(lifecycleScope)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            // The permission placeholder covers the camera only while permission is not granted.
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    /**
     * Initializes the container view with a new camera mode.
     * Each mode affects the button's state and visibility and the auto snapping behavior.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {
        // While a picture is processed, the flash and shutter buttons are disabled and the
        // progress view is shown.
        autoSnapJob?.cancel()
        binding.progressView.visibility = (if (viewState.pictureProcessing) VISIBLE else GONE)
        binding.flashBtn.isEnabled = !viewState.pictureProcessing
        binding.shutterBtn.isEnabled = !viewState.pictureProcessing

        if (viewState.pictureProcessing) {
            binding.documentScannerView.viewController.isFrameProcessingEnabled = false
            binding.documentScannerView.viewController.autoSnappingEnabled = false
            binding.fadeAnimationView.startProgressAnimation()
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(false)
            binding.documentScannerView.finderViewController.setAutoSnapProgressEnabled(false)
            binding.hint.visibility = GONE
            TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
            binding.shutterBtn.visibility = GONE
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
            updateAutoSnappingState(viewState.autoSnapping, viewState.forceUserGuidance)
            // If there is no active processing:
            binding.cameraTopToolbar.visibility = VISIBLE
            binding.documentScannerView.viewController.continuousFocus()
            binding.documentScannerView.viewController.startPreview()
            // When shutterButtonHidden is set, the shutter stays hidden after processing ends.
            if (!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
                binding.shutterBtn.visibility = VISIBLE
            }
        }
    }

    /**
     * Initializes the camera with a new flash state and update also the flash icon.
     */
    private fun updateFlashState(flash: Boolean) {
        // A flash change while the camera is closed is neither shown on the button nor applied to
        // the camera.
        if (viewModel.cameraOpened.value) {
            // Only set the camera flash if the camera is open.
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }

    /**
     * Initializes the document scanner view's frame handling in order to detect the edges of the frames
     * and optionally pass the detected frames to the [ICameraView.ViewModel].
     */
    private fun setContourDetector(contourDetector: DocumentScanner) {
        binding.documentScannerView.initScanningBehavior(
            contourDetector,
            { result, _ ->
                if (result is Result.Success) {
                    // Pass the detection status of the processed frame to the view model.
                    viewModel.updateScanningStatus(result.data.status)
                } else if (result is Result.Failure) {
                    // Every Failure result is reported as an invalid license, whatever caused it.
                    viewModel.onLicenseInvalid()
                }
                false
            },
            object : IDocumentScannerViewCallback {
                override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                    this@FinderDocumentScannerCameraView.onPictureTaken(image.encodeImage().getOrThrow(), captureInfo)
                }

                override fun onCameraOpen() {
                    // Shutter sound and flash are applied from the current view-model values each
                    // time the camera opens, before the view model is notified.
                    binding.documentScannerView.cameraConfiguration.setShutterSound(viewModel.shutterSoundEnabled.value)
                    updateFlashState(viewModel.flash.value)

                    viewModel.onCameraOpened()

                    // Enable the shutter button after a short delay.
                    binding.documentScannerView.postDelayed({
                        // Until this runs, taps on the shutter do nothing and snap events are
                        // ignored. TAKE_PICTURE_BTN_DELAY_MILLIS is 1000 ms.
                        binding.shutterBtn.setOnClickListener { makeSnap() }
                    }, TAKE_PICTURE_BTN_DELAY_MILLIS)
                }
            })
    }

    /**
     * Updates the container view regarding the auto snapping and user guidance state.
     */
    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {

        // The polygon shows only if polygonViewEnabled is set and either auto snapping or forced
        // guidance is active.
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(polygonViewEnabled && (autoSnap || forceUserGuidance))
        binding.documentScannerView.finderViewController.setFinderEnabled(finderViewEnabled)

        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(autoSnap)
        binding.documentScannerView.finderViewController.setAutoSnapProgressEnabled(autoSnap)

        // Frames are processed in manual mode too when guidance is forced, because the hints
        // depend on detection status.
        binding.documentScannerView.viewController.isFrameProcessingEnabled = autoSnap || forceUserGuidance

        if (autoSnap) {
            binding.shutterBtn.showAutoButton()
            findViewTreeLifecycleOwner()?.apply {
                autoSnapJob = lifecycleScope.launch {
                    // Auto snapping is switched on 1000 ms after the auto button appears. Frame
                    // processing and the snap progress are already on by then.
                    delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
                    binding.documentScannerView.viewController.autoSnappingEnabled = autoSnap
                }
            }
        } else {
            binding.shutterBtn.showManualButton()
            // Manual mode turns auto snapping off at once, with no delay.
            binding.documentScannerView.viewController.autoSnappingEnabled = false
        }
    }

    /**
     * Displays the user guidance according to the [DetectionStatus] and current scanning mode.
     */
    private fun showUserGuidance(detectionStatus: DetectionStatus?, autoSnapping: Boolean, forceUserGuidance: Boolean) {
        // No hint in manual mode without forced guidance, or in manual mode with guidance when the
        // status is OK (or a bad aspect ratio that is ignored). Clearing the previous status lets
        // the next status show again.
        if (manualSnapGuidanceStatusOk(autoSnapping, forceUserGuidance, detectionStatus) ||
            manualSnapNoGuidance(forceUserGuidance, autoSnapping)
        ) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // The same status is not shown twice in a row. previousDetectionStatus is cleared when the
        // hint hides (after HINT_DELAY_MS or via hideHint), so a status that repeats after that
        // shows its hint again.
        if (previousDetectionStatus == detectionStatus) return
        // Cancels the pending hide, so each new hint stays visible for the full 5000 ms from now
        // rather than from when the earlier hint appeared.
        hintHandler.removeCallbacksAndMessages(null)
        when (detectionStatus) {
            DetectionStatus.OK -> {
                if (hintDontMove == "") binding.hint.setText(getStringAttrResId(R.attr.dont_move_hint))
                else binding.hint.text = hintDontMove
            }

            DetectionStatus.OK_BUT_TOO_SMALL -> {
                if (hintTooSmall == "") binding.hint.setText(getStringAttrResId(R.attr.too_small_hint))
                else binding.hint.text = hintTooSmall
            }

            DetectionStatus.OK_BUT_BAD_ANGLES -> {
                if (hintBadAngles == "") binding.hint.setText(getStringAttrResId(R.attr.bad_angles_hint))
                else binding.hint.text = hintBadAngles
            }

            DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> {
                // With ignoreBadAspectRatio, a bad ratio counts as a good detection and gets the
                // don't-move hint.
                if (viewModel.ignoreOrientationMistmatch.value) {
                    if (hintDontMove == "") binding.hint.setText(getStringAttrResId(R.attr.dont_move_hint))
                    else binding.hint.text = hintDontMove
                } else {
                    if (hintBadAspectRatio == "") binding.hint.setText(getStringAttrResId(R.attr.bad_aspect_ratio_hint))
                    else binding.hint.text = hintBadAspectRatio
                }
            }

            DetectionStatus.ERROR_NOTHING_DETECTED -> {
                if (hintNothingDetected == "") binding.hint.setText(getStringAttrResId(R.attr.nothing_detected_hint))
                else binding.hint.text = hintNothingDetected
            }

            DetectionStatus.OK_BUT_OFF_CENTER -> {
                if (hintOffCenter == "") binding.hint.setText(getStringAttrResId(R.attr.off_center_hint))
                else binding.hint.text = hintOffCenter
            }

            DetectionStatus.ERROR_TOO_NOISY -> {
                if (hintTooNoisy == "") binding.hint.setText(getStringAttrResId(R.attr.too_noisy_hint))
                else binding.hint.text = hintTooNoisy
            }

            DetectionStatus.ERROR_TOO_DARK -> {
                if (hintTooDark == "") binding.hint.setText(getStringAttrResId(R.attr.too_dark_hint))
                else binding.hint.text = hintTooDark
            }

            else -> {
                hideHint()
                previousDetectionStatus = null
                return
            }
        }
        previousDetectionStatus = detectionStatus
        displayHint(detectionStatus)
    }

    /**
     * Resolves the resource id referenced by the given theme attribute.
     */
    private fun getStringAttrResId(attrResId: Int): Int {
        // The current theme must define the attribute. Otherwise getResourceId returns the default
        // 0, which is not a string resource.
        val values = context.obtainStyledAttributes(intArrayOf(attrResId))
        try {
            return values.getResourceId(0, 0)
        } finally {
            // The TypedArray is recycled even when reading fails, so it goes back to the pool.
            values.recycle()
        }
    }

    /**
     * Returns true if, in manual snapping mode with forced user guidance, the [detectionStatus]
     * needs no hint.
     */
    private fun manualSnapGuidanceStatusOk(
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
        detectionStatus: DetectionStatus?
    ) = !autoSnapping &&
            forceUserGuidance &&
            (detectionStatus == DetectionStatus.OK ||
                    (detectionStatus == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO &&
                            viewModel.ignoreOrientationMistmatch.value))

    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnapping: Boolean) =
        !forceUserGuidance && !autoSnapping

    /**
     * Hides the guidance view.
     */
    @UiThread
    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.visibility = GONE
    }

    /**
     * Displays the guidance view and hides it again after [HINT_DELAY_MS].
     */
    @UiThread
    private fun displayHint(result: DetectionStatus?) {
        binding.hint.visibility = VISIBLE
        binding.hint.announceForAccessibility(binding.hint.text)
        // After 5000 ms hideHintRunnable hides the hint and clears previousDetectionStatus.
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
    }

    /**
     * Post the snap event to the [ICameraView.ViewModel].
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image, captureInfo)
    }

    /**
     * Holding information about the current active changeable UI settings of the camera view.
     */
    private data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )

    companion object {
        /** The delay between the hint display and hint removal */
        private const val HINT_DELAY_MS = 5000L

        /** The time after opening the camera where the snap button will be enabled */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }
}
