/*
 * Hosts the document-scanner camera screen. It inflates the camera layout, passes configuration on
 * to the embedded scanner view, and binds the view model's flows to buttons, hints and camera
 * controls. attachViewModel wires the contour detector and a scanner callback: frame results and
 * taken pictures go back into the view model, and its flows are then collected in the view-tree
 * lifecycle scope. Two combined flows drive derived UI. One sets the camera mode (processing
 * overlay, auto-snap, shutter). The other sets the detection hint, which is shown once per new
 * status and hidden after a timeout. Manual snapping only works once the camera has reported it is
 * open.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docdetection.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Needs an AttributeSet, so it is meant to be inflated from XML. The ICameraView setters only
 * forward to the scanner view's cameraConfiguration. The view model and permission view model must
 * be attached before any button is clicked, because the click listeners set in init read those
 * lateinit properties.
 */
class DocumentScannerCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ICameraView {

    /**
     * Timer for hiding the hint. Each new detection status clears its pending callbacks first, so
     * the latest hint gets the full HINT_DELAY_MS before it disappears.
     */
    private var hintHandler: Handler = Handler()

    var binding: GalleroSdkCameraViewBinding

    var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    private lateinit var viewModel: ICameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Closes the camera whenever the view leaves the window, whatever state the view model holds.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.documentScannerView.viewController.closeCamera()
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        cameraUiSettings.run {
            binding.documentScannerView.initCamera(this)
        }
    }

    /**
     * Besides hiding the hint, this forgets the last shown status. Without that, the same status
     * arriving again after the timeout would hit the early return in showUserGuidance and never
     * show again.
     */
    private val hideHintRunnable = { binding.hint.isVisible = false; previousDetectionStatus = null }

    /**
     * Disables the shutter first so a second tap or snap event cannot start another capture. The
     * button is only enabled again when updateCameraMode next runs with pictureProcessing false.
     */
    private fun makeSnap() {
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.viewController.takePicture(false)
    }

    /**
     * Order matters: the detector and callback are installed on the scanner view before the flows
     * that drive it are collected.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        setContourDetector(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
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

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If the view has no view-tree lifecycle owner yet (for example, before it is attached),
        // nothing is collected and the permission placeholder keeps its layout visibility.
        this.findViewTreeLifecycleOwner()?.lifecycleScope?.run {
            viewModel.cameraPermissionGranted.onEach { cameraPermissionGranted ->
                updateCameraPermissionView(cameraPermissionGranted)
            }.launchIn(this)
        }
    }

    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        // Same precondition as for permissions: without a lifecycle owner none of the flows below
        // are collected. Every collector is cancelled along with that lifecycle scope.
        val lifecycleCoroutineScope = this.findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        viewModel.cameraOpened.onEach {
            if (it) {
                binding.documentScannerView.viewController.onResume()
            } else {
                binding.documentScannerView.viewController.onPause()
            }
        }.launchIn(lifecycleCoroutineScope)

        // Several places set frame processing: this collector, updateCameraMode and
        // updateAutoSnappingState. The one that runs last decides the state.
        viewModel.stopNewFrames.onEach {
            binding.documentScannerView.viewController.setFrameProcessingEnabled(!it)
        }.launchIn(lifecycleCoroutineScope)

        viewModel.flash.onEach {
            updateFlashState(it)
        }.launchIn(lifecycleCoroutineScope)

        viewModel.multiPage.onEach {
            updateMultiPageState(it)
        }.launchIn(lifecycleCoroutineScope)

        // Emits whenever any of the four flows changes, including multiPage, even though
        // updateCameraMode only destructures the first three values. A multiPage change therefore
        // also re-runs the mode update.
        combine(
            viewModel.autoSnapping,
            viewModel.forceUserGuidance,
            viewModel.pictureProcessing,
            viewModel.multiPage,
            ::CameraViewState
        ).onEach {
            updateCameraMode(it)
        }.launchIn(lifecycleCoroutineScope)

        // The hint is updated via post, so the text and visibility changes run on the hint view's
        // UI queue and not inside the flow collector.
        combine(
            viewModel.autoSnapping,
            viewModel.forceUserGuidance,
            viewModel.detectionStatus) { autoSnap, forceUserGuidance, detectionStatus ->

            binding.hint.post {
                showUserGuidance(detectionStatus, autoSnap, forceUserGuidance)
            }
        }.launchIn(lifecycleCoroutineScope)

        viewModel.requiredAspectRatio.onEach {
            // Converts each aspect ratio from the view model into the camera's AspectRatio type,
            // one for one. An empty list passes an empty list through.
            binding.documentScannerView.viewController.setRequiredAspectRatios(it.map { sdkAspectRatio -> AspectRatio(sdkAspectRatio.width, sdkAspectRatio.height) })
        }.launchIn(lifecycleCoroutineScope)

        viewModel.snappedPagesCount.onEach {
            updateSaveBtn(it)
        }.launchIn(lifecycleCoroutineScope)

        viewModel.autosnapSensitivity.onEach {
            // A null sensitivity leaves the controller's current setting unchanged.
            it?.let { binding.documentScannerView.viewController.setAutoSnappingSensitivity(it) }
        }.launchIn(lifecycleCoroutineScope)

        viewModel.ignoreBadAspectRatio.onEach {
            binding.documentScannerView.viewController.setIgnoreBadAspectRatio(it)
        }.launchIn(lifecycleCoroutineScope)

        viewModel.snapEvent.onEach {
            // the shutter button only gets its click listener once the camera has opened
            if (binding.shutterBtn.hasOnClickListeners()) {
                makeSnap()
            }
        }.launchIn(lifecycleCoroutineScope)
    }

    @SuppressLint("SetTextI18n")
    private fun updateSaveBtn(snappedPagesCount: Int) {
        // An empty pageText falls back to the plural resource, with the count used both to pick
        // the plural form and as its argument. Otherwise pageText is a format pattern. For
        // example, "%d pages" with 3 gives "3 pages".
        if (pageText == "") {
            binding.saveBtn.text = resources.getQuantityString(R.plurals.snapped_pages_count,
                snappedPagesCount, snappedPagesCount)
        } else {
            binding.saveBtn.text = pageText.format(snappedPagesCount)
        }

        // An empty description clears any previous one, so accessibility services fall back to the
        // button text.
        if (pageTextContentDescription.isEmpty()) {
            binding.saveBtn.contentDescription = null
        } else {
            binding.saveBtn.contentDescription =
                pageTextContentDescription.format(snappedPagesCount)
        }

        // With zero snapped pages there is nothing to save, so the button is hidden.
        binding.saveBtn.isVisible = (snappedPagesCount > 0)
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if(cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.isVisible = false
        } else {
            permissionBinding.cameraPermissionView.isVisible = true
        }
    }

    /**
     * While a picture is being processed, every control is disabled and detection, auto-snap, the
     * polygon and the hint are switched off. When processing ends, auto-snap state, focus and
     * preview are restored from the current flags.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {
        val (autoSnap, forceUserGuidance, pictureProcessing) = viewState

        binding.progressView.isVisible = pictureProcessing
        binding.flashBtn.isEnabled = !pictureProcessing
        binding.autoSnapBtn.isEnabled = !pictureProcessing
        binding.multiPageBtn.isEnabled = !pictureProcessing
        binding.shutterBtn.isEnabled = !pictureProcessing
        binding.saveBtn.isEnabled = !pictureProcessing

        if (pictureProcessing) {
            binding.documentScannerView.viewController.setFrameProcessingEnabled(false)
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
            // The slide transition must begin before the visibility change so the shutter animates
            // out, not vanishes.
            binding.fadeAnimationView.startProgressAnimation()
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            binding.hint.isVisible = false
            TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
            binding.shutterBtn.isVisible = false
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
            updateAutoSnappingState(autoSnap, forceUserGuidance)
            // Reads the current multiPage value directly, because updateMultiPageState ignores
            // changes made while the camera was closed.
            binding.multiPageBtn.setChecked(viewModel.multiPage.value)
            binding.cameraTopToolbar.isVisible = true
            binding.documentScannerView.viewController.continuousFocus()
            binding.documentScannerView.viewController.startPreview()

            // The shutter is shown again only if the view model has not asked for it to stay
            // hidden. Otherwise it stays gone after the first processing cycle.
            if (!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
                binding.shutterBtn.isVisible = true
            }
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes before the camera opens are skipped here. onCameraOpen re-applies the
        // current flash value, so they are not lost.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.setChecked(flash)
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }

    private fun updateMultiPageState(multiPage: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.multiPageBtn.setChecked(multiPage)
        }
    }

    private fun setContourDetector(contourDetector: ContourDetector) {

        // Connects detection output to the view model. Successful frames report their detection
        // status, and Failure results are reported as an invalid license. Any other result type is
        // ignored.
        binding.documentScannerView.initDetectionBehavior(
            contourDetector,
            { result ->
                if (result is FrameHandlerResult.Success<ContourDetectorFrameHandler.DetectedFrame>) {
                    viewModel.updateDetectionStatus(result.value.detectionStatus)
                } else if (result is FrameHandlerResult.Failure<ContourDetectorFrameHandler.DetectedFrame>) {
                    viewModel.onLicenseInvalid()
                }
                false
            },
            object : IDocumentScannerViewCallback {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@DocumentScannerCameraView.onPictureTaken(image, captureInfo)
                }

                // Runs when the camera is ready. It pushes shutter sound and flash from the view
                // model, notifies it, and installs the shutter click listener only after
                // TAKE_PICTURE_BTN_DELAY_MILLIS. Until then both taps and snapEvent do nothing.
                override fun onCameraOpen() {
                    val cameraConfiguration = binding.documentScannerView.cameraConfiguration
                    cameraConfiguration.setShutterSound(viewModel.shutterSoundEnabled.value)
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    binding.documentScannerView.postDelayed(TAKE_PICTURE_BTN_DELAY_MILLIS) {
                        binding.shutterBtn.setOnClickListener {
                            makeSnap()
                        }
                    }
                }
            }
        )
    }

    /**
     * The polygon and frame processing stay on if either auto-snap or forced user guidance is set.
     * Only auto-snap shows the snap progress.
     */
    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {
        binding.autoSnapBtn.setChecked(autoSnap)
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(autoSnap || forceUserGuidance)
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(autoSnap)
        binding.documentScannerView.viewController.setFrameProcessingEnabled(autoSnap || forceUserGuidance)
        if (autoSnap) {
            binding.shutterBtn.showAutoButton()
            // Auto-snap is re-enabled one second after the button is checked. Reading isChecked
            // after the delay means that if the user switched it off in that second, it stays
            // disabled.
            this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // auto snapping is enabled one second later, if the button is still checked
                delay(TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS))
                binding.documentScannerView.viewController.setAutoSnappingEnabled(binding.autoSnapBtn.isChecked)
            }
        } else {
            binding.shutterBtn.showManualButton()
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
        }
    }

    /**
     * Decides which hint, if any, to show. The hint is hidden when snapping is manual with no
     * forced guidance, or when manual snapping is guided and the status is good enough. For
     * example, with autoSnapping false, forceUserGuidance true and status OK, the hint is hidden.
     * With autoSnapping true and ERROR_TOO_DARK arriving twice, only the first call shows the hint
     * and restarts the timer.
     */
    private fun showUserGuidance(detectionStatus: DetectionStatus?, autoSnapping: Boolean, forceUserGuidance: Boolean) {
        if (manualSnapGuidanceStatusOk(autoSnapping, forceUserGuidance, detectionStatus) || manualSnapNoGuidance(forceUserGuidance, autoSnapping)) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // An unchanged status returns early, so a steady stream of identical frame results does
        // not re-announce the hint or extend its timeout.
        if (previousDetectionStatus == detectionStatus) {
            return
        }
        hintHandler.removeCallbacksAndMessages(null)
        // Each branch uses the matching public override text if it is non-empty. Otherwise it
        // resolves a string resource from the theme attribute.
        when (detectionStatus) {
            DetectionStatus.OK -> {
                if(hintDontMove == "") {
                    // The array holds a single attribute, so index 0 is that attribute. It is
                    // recycled in finally even if setText throws.
                    @SuppressLint("Recycle") val themedAttributes: TypedArray =
                        context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint))
                    try {
                        val hintId = themedAttributes.getResourceId(0, 0)
                        binding.hint.setText(hintId)
                    } finally {
                        themedAttributes.recycle()
                    }
                } else {
                    binding.hint.text = hintDontMove
                }
            }
            DetectionStatus.ERROR_TOO_DARK -> {
                if(hintTooDark == "") {
                    @SuppressLint("Recycle") val themedAttributes: TypedArray =
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_dark_hint))
                    try {
                        val hintId = themedAttributes.getResourceId(0, 0)
                        binding.hint.setText(hintId)
                    } finally {
                        themedAttributes.recycle()
                    }
                } else {
                    binding.hint.text = hintTooDark
                }
            }
            DetectionStatus.ERROR_TOO_NOISY -> {
                if(hintTooNoisy == "") {
                    @SuppressLint("Recycle") val themedAttributes: TypedArray =
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_noisy_hint))
                    try {
                        val hintId = themedAttributes.getResourceId(0, 0)
                        binding.hint.setText(hintId)
                    } finally {
                        themedAttributes.recycle()
                    }
                } else {
                    binding.hint.text = hintTooNoisy
                }
            }
            DetectionStatus.ERROR_NOTHING_DETECTED -> {
                if(hintNothingDetected == "") {
                    @SuppressLint("Recycle") val themedAttributes: TypedArray =
                        context.obtainStyledAttributes(intArrayOf(R.attr.nothing_detected_hint))
                    try {
                        val hintId = themedAttributes.getResourceId(0, 0)
                        binding.hint.setText(hintId)
                    } finally {
                        themedAttributes.recycle()
                    }
                } else {
                    binding.hint.text = hintNothingDetected
                }
            }
            DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> {
                // When bad aspect ratios are ignored, this status counts as a usable detection and
                // gets the same "don't move" hint as OK.
                if (viewModel.ignoreBadAspectRatio.value) {
                    if(hintDontMove == "") {
                        @SuppressLint("Recycle") val themedAttributes: TypedArray =
                            context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint))
                        try {
                            val hintId = themedAttributes.getResourceId(0, 0)
                            binding.hint.setText(hintId)
                        } finally {
                            themedAttributes.recycle()
                        }
                    } else {
                        binding.hint.text = hintDontMove
                    }
                } else {
                    if(hintBadAspectRatio == "") {
                        @SuppressLint("Recycle") val themedAttributes: TypedArray =
                            context.obtainStyledAttributes(intArrayOf(R.attr.bad_aspect_ratio_hint))
                        try {
                            val hintId = themedAttributes.getResourceId(0, 0)
                            binding.hint.setText(hintId)
                        } finally {
                            themedAttributes.recycle()
                        }
                    } else {
                        binding.hint.text = hintBadAspectRatio
                    }
                }
            }
            DetectionStatus.OK_BUT_BAD_ANGLES -> {
                if(hintBadAngles == "") {
                    @SuppressLint("Recycle") val themedAttributes: TypedArray =
                        context.obtainStyledAttributes(intArrayOf(R.attr.bad_angles_hint))
                    try {
                        val hintId = themedAttributes.getResourceId(0, 0)
                        binding.hint.setText(hintId)
                    } finally {
                        themedAttributes.recycle()
                    }
                } else {
                    binding.hint.text = hintBadAngles
                }
            }
            DetectionStatus.OK_BUT_TOO_SMALL -> {
                if(hintTooSmall == "") {
                    @SuppressLint("Recycle") val themedAttributes: TypedArray =
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_small_hint))
                    try {
                        val hintId = themedAttributes.getResourceId(0, 0)
                        binding.hint.setText(hintId)
                    } finally {
                        themedAttributes.recycle()
                    }
                } else {
                    binding.hint.text = hintTooSmall
                }
            }
            else -> {
                hideHint()
                previousDetectionStatus = null
                return
            }
        }

        // Recorded only after the text was set, so the early-return check compares against the
        // hint that is actually on screen.
        previousDetectionStatus = detectionStatus
        displayHint(detectionStatus)
    }

    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnapping:Boolean) = !forceUserGuidance && !autoSnapping

    /**
     * True only for guided manual snapping with a usable status: OK always, and
     * OK_BUT_BAD_ASPECT_RATIO only when bad aspect ratios are ignored.
     */
    private fun manualSnapGuidanceStatusOk(autoSnapping: Boolean, forceUserGuidance: Boolean, detectionStatus: DetectionStatus?) = if (!autoSnapping && forceUserGuidance) {
        when (detectionStatus) {
            DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> viewModel.ignoreBadAspectRatio.value
            DetectionStatus.OK -> true
            else -> false
        }
    } else false

    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.isVisible = false
    }

    /**
     * Shows the hint, announces its text to accessibility services, and schedules hideHintRunnable
     * after HINT_DELAY_MS. Any earlier pending hide was already removed in showUserGuidance.
     */
    private fun displayHint(result: DetectionStatus?) {
        binding.hint.isVisible = true
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed({
            hideHintRunnable()
        }, HINT_DELAY_MS)
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image, captureInfo)
    }

    /**
     * Format pattern for the save button label, filled with the snapped page count. Empty means
     * the plural resource is used.
     */
    var pageText: String = ""

    /**
     * Format pattern for the save button's content description, filled with the page count. Empty
     * means no description is set.
     */
    var pageTextContentDescription: String = ""

    /**
     * Each hint text below overrides its theme-attribute string when non-empty. It is read each
     * time a new status is shown, so changes apply from the next new status.
     */
    var hintTooDark: String = ""

    var hintTooNoisy: String = ""

    var hintNothingDetected: String = ""

    var hintBadAspectRatio: String = ""

    var hintBadAngles: String = ""

    var hintTooSmall: String = ""

    var hintDontMove: String = ""

    /**
     * Last status whose hint was shown. It is cleared whenever the hint is hidden so the same
     * status can be shown again.
     */
    private var previousDetectionStatus: DetectionStatus? = null

    /**
     * Snapshot of the flags that decide the camera mode. Being a data class, it gives
     * updateCameraMode positional destructuring.
     */
    private data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )

    init {
        /**
         * Inflates the layout straight into this FrameLayout. The permission placeholder comes
         * from a nested binding inside it.
         */
        binding = GalleroSdkCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        setViewAsTopSafeArea(binding.documentScannerView.finderViewController as IFinderViewController,
            binding.cameraTopToolbar)
        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.saveBtn.setOnClickListener { viewModel.onSavePagesClicked() }
        binding.autoSnapBtn.setOnClickListener { viewModel.onAutoSnappingClicked() }
        binding.multiPageBtn.setOnClickListener { viewModel.onMultiPageClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        /**
         * The flash button is shown only on devices that report a camera flash.
         */
        binding.flashBtn.isVisible = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
    }

    companion object {
        /**
         * Delay after the camera opens before the shutter accepts taps.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
        /**
         * How long a hint stays visible without a new status.
         */
        private const val HINT_DELAY_MS = 5000L
    }
}
