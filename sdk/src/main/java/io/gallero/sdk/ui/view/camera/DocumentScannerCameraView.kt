/*
 * Builds the document-scanning camera screen as a FrameLayout around an inflated binding: a
 * scanner preview, toolbars, shutter, save, flash, auto-snap and multi-page buttons, a hint label
 * and a permission placeholder. After inflation, a caller passes in the view models, and the view
 * subscribes to their flows in the view tree's lifecycleScope, mirroring each value onto widgets
 * and the scanner's viewController. Scanner frames flow back as detection statuses, and captured
 * pictures flow back through pageSnapped. Hints are shared mutable state: previousDetectionStatus
 * and hintHandler together keep one hint visible for up to five seconds and skip repeats of the
 * same status.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.use
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ICameraView {

    /**
     * Lateinit, so the click listeners set in init and the hint logic require attachViewModel to
     * have run before the first click or detection status arrives.
     */
    private lateinit var viewModel: ICameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Posts the delayed hide of the hint; showUserGuidance clears every pending message on it
     * before showing a new hint, so each new hint gets its full HINT_DELAY_MS.
     */
    private val hintHandler = Handler()
    /**
     * Runs when a hint times out; resetting previousDetectionStatus to null lets the same status
     * show its hint again on a later frame.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = View.GONE
        previousDetectionStatus = null
    }

    /**
     * A format string receiving the snapped page count, e.g. "%d pages" with 3 gives "3 pages";
     * left empty, the plural resource snapped_pages_count is used instead.
     */
    var pageText: String = ""
    /**
     * Formatted with the page count like pageText; left empty, the save button gets no content
     * description.
     */
    var pageTextContentDescription: String = ""
    /**
     * Custom hint texts, one per detection status; any left empty falls back to the string
     * resource named by the matching theme attribute in showUserGuidance.
     */
    var hintTooDark: String = ""
    var hintTooNoisy: String = ""
    var hintNothingDetected: String = ""
    var hintBadAspectRatio: String = ""
    var hintBadAngles: String = ""
    var hintTooSmall: String = ""
    var hintOffCenter: String = ""
    var hintDontMove: String = ""

    /*
     * This field is used to prevent the hint from being displayed multiple times. It tracks the
     * last relevant detection status encountered. A null value is used to indicate that no hint
     * is currently being displayed to the user.
     */
    private var previousDetectionStatus: DocumentDetectionStatus? = null

    lateinit var binding: GalleroSdkCameraViewBinding
    lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        // Inflates into this view with attachToRoot true, so the layout's root becomes a child of
        // this FrameLayout.
        binding = GalleroSdkCameraViewBinding.inflate(LayoutInflater.from(context), this, true).apply {
            permissionBinding = cameraPermissionView

            cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
            saveBtn.setOnClickListener { viewModel.onSavePagesClicked() }
            autoSnapBtn.setOnClickListener { viewModel.onAutoSnappingClicked() }
            multiPageBtn.setOnClickListener { viewModel.onMultiPageClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }
            permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
            // The flash button is hidden on devices that do not report the camera flash feature,
            // whatever the flash flow later emits.
            flashBtn.isVisible = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // From API 35 on, the window draws under the system bars, so the bars' insets are added as
        // padding to the toolbars; returning CONSUMED stops the insets reaching the children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            ViewCompat.setOnApplyWindowInsetsListener(this@DocumentScannerCameraView) { _, insets ->
                val safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, safeInsets.top, 0, 0)
                binding.cameraBottomToolbar.setPadding(0, 0, 0, safeInsets.bottom)
                WindowInsetsCompat.CONSUMED
            }
    }

    /**
     * Stops the preview and removes the insets listener before the superclass detaches, so no
     * insets callback touches the binding of a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        binding.documentScannerView.viewController.apply {
            stopPreview()
        }

        ViewCompat.setOnApplyWindowInsetsListener(this@DocumentScannerCameraView, null)
        super.onDetachedFromWindow()
    }

    /**
     * Calls initCamera first, so the controller exists when the lifecycle owner is handed to it;
     * with no owner found, that step is skipped.
     */
    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera()
        // the camera follows the screen's lifecycle (the view takes the owner in place of the settings)
        findViewTreeLifecycleOwner()?.let { binding.documentScannerView.viewController.setLifecycleOwner(it) }
    }

    /**
     * Disables the shutter before the capture so a second tap cannot start another one;
     * updateCameraMode enables it again once pictureProcessing goes back to false.
     */
    private fun makeSnap() {
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.viewController.takePicture(false)
    }

    /**
     * Stores the view model before wiring the scanner and flows, because both the scanner
     * callbacks and the flow handlers read this.viewModel.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        setDocumentScanner(viewModel.scanner)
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

    /**
     * findViewTreeLifecycleOwner yields null when no owner is set on this view or its ancestors,
     * and then nothing is collected, so this needs an attached view with an owner.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            viewModel.cameraPermissionGranted.onEach(::updateCameraPermissionView).launchIn(lifecycleScope)
        }
    }

    /**
     * Every collection runs in the owner's lifecycleScope, so each one is cancelled when that
     * owner is destroyed; with no owner, none of them start.
     */
    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            viewModel.cameraOpened.onEach {
                if (it) {
                    binding.documentScannerView.viewController.startPreview()
                } else {
                    binding.documentScannerView.viewController.stopPreview()
                }
            }.launchIn(lifecycleScope)

            // The flag is inverted: stopNewFrames true turns frame processing off.
            viewModel.stopNewFrames.onEach {
                binding.documentScannerView.viewController.isFrameProcessingEnabled = !it
            }.launchIn(lifecycleScope)

            viewModel.flash.onEach(::updateFlashState).launchIn(lifecycleScope)
            viewModel.multiPage.onEach(::updateMultiPageState).launchIn(lifecycleScope)

            // combine emits only after all four flows have emitted once, then again on any change;
            // ::CameraViewState receives the values in this argument order.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage,
                ::CameraViewState
            ).onEach(::updateCameraMode).launchIn(lifecycleScope)
            // The hint update is posted to the hint view's message queue, so showUserGuidance runs
            // on the main thread after the current work rather than inside the collector.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus
            ) { autoSnapping, forceUserGuidance, detectionStatus ->
                binding.hint.post { showUserGuidance(detectionStatus, autoSnapping, forceUserGuidance) }
            }.launchIn(lifecycleScope)

            // Each emission replaces the controller's full list of required ratios with the mapped
            // AspectRatio values.
            viewModel.requiredAspectRatio.onEach {
                binding.documentScannerView.viewController.apply {
                    setRequiredAspectRatios(it.map { ratio ->
                        AspectRatio(ratio.width, ratio.height)
                    })
                }
            }.launchIn(lifecycleScope)
            viewModel.snappedPagesCount.onEach(::updateSaveBtn).launchIn(lifecycleScope)
            // A null sensitivity is skipped, so the controller keeps whatever sensitivity it had
            // before.
            viewModel.autosnapSensitivity.onEach { sensitivity ->
                sensitivity?.let {
                    binding.documentScannerView.viewController
                        .setAutoSnappingSensitivity(sensitivity)
                }
            }.launchIn(lifecycleScope)
            viewModel.ignoreOrientationMistmatch.onEach {
                binding.documentScannerView.viewController.setIgnoreOrientationMismatch(it)
            }.launchIn(lifecycleScope)
            // The shutter only gets its click listener one second after the camera opens, so snap
            // events arriving before then are dropped rather than queued.
            viewModel.snapEvent.onEach {
                if (binding.shutterBtn.hasOnClickListeners()) {
                    makeSnap()
                }
            }.launchIn(lifecycleScope)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSaveBtn(snappedPagesCount: Int) {
        if (pageText == "") {
            binding.saveBtn.text =
                resources.getQuantityString(R.plurals.snapped_pages_count, snappedPagesCount, snappedPagesCount)
        } else {
            binding.saveBtn.text = String.format(pageText, snappedPagesCount)
        }
        if (pageTextContentDescription.isEmpty()) {
            binding.saveBtn.contentDescription = null
        } else {
            binding.saveBtn.contentDescription = String.format(pageTextContentDescription, snappedPagesCount)
        }
        binding.saveBtn.isVisible = snappedPagesCount > 0
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        // Show CameraPermission view if cameraPermissionGranted == false
        permissionBinding.cameraPermissionView.isVisible = cameraPermissionGranted.not()
    }

    /**
     * When pictureProcessing is true, every control is disabled, frame processing and auto
     * snapping stop, the polygon and hint are hidden and the shutter slides out; when false, those
     * are restored, auto snapping is set up again and the preview restarts.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {
        binding.progressView.isVisible = viewState.pictureProcessing
        binding.flashBtn.isEnabled = !viewState.pictureProcessing
        binding.autoSnapBtn.isEnabled = !viewState.pictureProcessing
        binding.multiPageBtn.isEnabled = !viewState.pictureProcessing
        binding.shutterBtn.isEnabled = !viewState.pictureProcessing
        binding.saveBtn.isEnabled = !viewState.pictureProcessing

        if (viewState.pictureProcessing) {
            binding.documentScannerView.viewController.apply {
                isFrameProcessingEnabled = false
                autoSnappingEnabled = false
                binding.fadeAnimationView.startProgressAnimation()
            }
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            binding.hint.visibility = View.GONE
            // beginDelayedTransition must come before the visibility change it animates, so the
            // shutter slides out instead of vanishing.
            TransitionManager.beginDelayedTransition(
                binding.cameraRootLayout as ViewGroup,
                Slide()
            )
            binding.shutterBtn.visibility = View.GONE
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
            // Re-applies the auto-snap state because the processing branch forced auto snapping
            // and frame processing off.
            updateAutoSnappingState(viewState.autoSnapping, viewState.forceUserGuidance)
            // Reads the current multiPage value directly because updateMultiPageState skips
            // updates while the camera is not open.
            binding.multiPageBtn.isChecked = viewModel.multiPage.value
            binding.cameraTopToolbar.isVisible = true

            binding.documentScannerView.apply {
                viewController.apply {
                    continuousFocus()
                    startPreview()
                }
            }
            // The shutter is only brought back when the view model does not hide it; otherwise it
            // stays gone after processing.
            if (!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(
                    binding.cameraRootLayout as ViewGroup,
                    Slide()
                )
                binding.shutterBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ignored while the camera is closed; onCameraOpen re-applies the current flash value once the
     * camera opens.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }

    private fun updateMultiPageState(multiPage: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.multiPageBtn.isChecked = multiPage
        }
    }

    private fun setDocumentScanner(documentScanner: DocumentScanner) {
        // Frame results with Success report their status to the view model, Failure results are
        // reported as an invalid license, and the handler returns false for every frame.
        binding.documentScannerView.initScanningBehavior(
            documentScanner,
            { frameHandlerResult, _ ->
                if (frameHandlerResult is Result.Success) {
                    viewModel.updateScanningStatus(frameHandlerResult.data.status)
                } else if (frameHandlerResult is Result.Failure) {
                    viewModel.onLicenseInvalid()
                }

                false
            },
            object : IDocumentScannerViewCallback {
                override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                    this@DocumentScannerCameraView.onPictureTaken(image.encodeImage().getOrThrow(), captureInfo)
                }

                // Applies the shutter sound setting and flash before telling the view model the
                // camera opened; updateFlashState acts only if cameraOpened is already true at
                // this point.
                override fun onCameraOpen() {
                    binding.documentScannerView.cameraConfiguration
                        .setShutterSound(viewModel.shutterSoundEnabled.value)
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    // TAKE_PICTURE_BTN_DELAY_MILLIS is 1000, so taps on the shutter and snap
                    // events do nothing until one second after the camera opens.
                    binding.documentScannerView.postDelayed(
                        {
                            // The shutter button is enabled a second after connection to the camera is established
                            binding.shutterBtn.setOnClickListener { makeSnap() }
                        },
                        TAKE_PICTURE_BTN_DELAY_MILLIS
                    )
                }
            }
        )
    }

    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {
        binding.autoSnapBtn.isChecked = autoSnap
        binding.documentScannerView.polygonConfiguration.apply {
            // Guidance without auto snapping still shows the polygon and keeps frames flowing,
            // because the hints depend on detection statuses computed from frames.
            setPolygonViewVisible(autoSnap || forceUserGuidance)
        }
        binding.documentScannerView.viewController.apply {
            isFrameProcessingEnabled = autoSnap || forceUserGuidance
        }
        // Auto snapping is switched on only one second later and reads the button's checked state
        // at that time, e.g. if the user turns auto snap off within that second, it stays off.
        if (autoSnap) {
            binding.shutterBtn.showAutoButton()
            findViewTreeLifecycleOwner()?.apply {
                lifecycleScope.launch {
                    delay(TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS))
                    binding.documentScannerView.viewController.autoSnappingEnabled = binding.autoSnapBtn.isChecked
                }
            }
        } else {
            binding.shutterBtn.showManualButton()
            binding.documentScannerView.viewController.autoSnappingEnabled = false
        }
    }

    /**
     * The hint is hidden when no feedback is wanted, or when manual guidance already sees an
     * acceptable document; otherwise each new status picks a custom or themed text, shows it and
     * remembers the status so repeats are skipped.
     */
    private fun showUserGuidance(
        detectionStatus: DocumentDetectionStatus?,
        autoSnapping: Boolean,
        forceUserGuidance: Boolean
    ) {

        // If snapping is turned off, but user guidance is enabled and detection status is OK
        val manualSnapGuidanceStatusOk =
            !autoSnapping && forceUserGuidance && (detectionStatus == DocumentDetectionStatus.OK ||
                (detectionStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO && viewModel.ignoreOrientationMistmatch.value))

        // If snapping is turned off and user guidance is turned off (so no feedback at all)
        val manualSnapNoGuidance = !forceUserGuidance && !autoSnapping

        // Resetting the remembered status here means the next status that needs a hint is shown at
        // once, even if it equals the last one.
        if (manualSnapGuidanceStatusOk || manualSnapNoGuidance) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // Skip if the detection status is the same as the previous one
        if (previousDetectionStatus == detectionStatus) {
            return
        }

        // Clears the pending hide of the previous hint, so the timer restarts for the new one.
        hintHandler.removeCallbacksAndMessages(null)

        when (detectionStatus) {
            DocumentDetectionStatus.ERROR_NOTHING_DETECTED -> {
                if (hintNothingDetected == "") {
                    // The theme attribute is resolved to a string resource id; the use block
                    // recycles the TypedArray once the id is read.
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.nothing_detected_hint)).use {
                            it.getResourceId(0, 0)
                        }
                    )
                } else {
                    binding.hint.text = hintNothingDetected
                }
            }

            DocumentDetectionStatus.ERROR_TOO_NOISY ->
                if (hintTooNoisy == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.too_noisy_hint)).use {
                            it.getResourceId(0, 0)
                        }
                    )
                } else {
                    binding.hint.text = hintTooNoisy
                }

            DocumentDetectionStatus.ERROR_TOO_DARK ->
                if (hintTooDark == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.too_dark_hint)).use {
                            it.getResourceId(0, 0)
                        }
                    )
                } else {
                    binding.hint.text = hintTooDark
                }

            DocumentDetectionStatus.OK_BUT_TOO_SMALL ->
                if (hintTooSmall == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.too_small_hint)).use {
                            it.getResourceId(0, 0)
                        }
                    )
                } else {
                    binding.hint.text = hintTooSmall
                }

            DocumentDetectionStatus.OK ->
                if (hintDontMove == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.dont_move_hint)).use {
                            it.getResourceId(0, 0)
                        }
                    )
                } else {
                    binding.hint.text = hintDontMove
                }

            DocumentDetectionStatus.OK_BUT_BAD_ANGLES ->
                if (hintBadAngles == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.bad_angles_hint)).use {
                            it.getResourceId(0, 0)
                        }
                    )
                } else {
                    binding.hint.text = hintBadAngles
                }


            // Under ignoreOrientationMistmatch, a bad aspect ratio gets the same don't-move text
            // as OK; otherwise it gets the aspect ratio hint.
            DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO ->
                if (viewModel.ignoreOrientationMistmatch.value) {
                    if (hintDontMove == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.dont_move_hint)).use {
                                it.getResourceId(0, 0)
                            }
                        )
                    } else {
                        binding.hint.text = hintDontMove
                    }
                } else {
                    if (hintBadAspectRatio == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.bad_aspect_ratio_hint)).use {
                                it.getResourceId(0, 0)
                            }
                        )
                    } else {
                        binding.hint.text = hintBadAspectRatio
                    }
                }

            DocumentDetectionStatus.OK_BUT_OFF_CENTER ->
                if (hintOffCenter == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.docscanner.R.attr.off_center_hint)).use {
                            it.getResourceId(0, 0)
                        }
                    )
                } else {
                    binding.hint.text = hintOffCenter
                }

            else -> {
                hideHint()
                previousDetectionStatus = null
                return
            }
        }

        // Recorded only after a hint text was set, so the repeat check in the next call compares
        // against a status that is actually on screen.
        previousDetectionStatus = detectionStatus
        displayHint()
    }

    /**
     * Clearing the text as well as hiding it leaves no stale hint to reappear if the label is made
     * visible again.
     */
    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.visibility = View.GONE
    }

    private fun displayHint() {
        binding.hint.visibility = View.VISIBLE
        // The hint is announced to accessibility services each time it is shown, since a repeat of
        // the same status returns before reaching this call.
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
    }

    /**
     * Passes the encoded image bytes and their capture info on to the view model, which owns the
     * snapped pages.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image, captureInfo)
    }

    /**
     * Holds the four flows combined for updateCameraMode; being a data class, it gives equal
     * snapshots equal values.
     */
    private data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean,
    )

    companion object {
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
        /**
         * A hint stays visible for five seconds unless a different status replaces it first.
         */
        private const val HINT_DELAY_MS = 5000L
    }
}
