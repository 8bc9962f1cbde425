/*
 * Runs a document-scanning camera screen: it connects a camera container to a contour detector, an
 * auto-snapping controller and a polygon overlay, and mirrors a view model's state flows onto its
 * buttons and hints. The constructor inflates the layout and sets click listeners, initCameraView
 * sets the camera type and callbacks, and attachViewModel builds the detector handler and
 * auto-snap controller before subscribing the flows that use them. Detection results are posted to
 * the UI thread and shown as timed hints. Taken pictures go to the view model, whose processing
 * state comes back through updateCameraMode. A separate permission view model toggles a
 * placeholder and restarts the preview.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SdkLicenseError
import io.gallero.sdk.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentScannerCameraView : FrameLayout, ICameraView {

    /**
     * Set only by attachViewModel, but the click listeners from the constructor read it, so a
     * click before attaching throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ICameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Created in setContourDetector, which attachViewModel calls before subscribing;
     * updateCameraMode and the stopNewFrames collector need it to exist.
     */
    private lateinit var contourDetectorFrameHandler: ContourDetectorFrameHandler
    private lateinit var autoSnappingController: DocumentAutoSnappingController

    /**
     * Created without a Looper, so it posts to the looper of the thread that built the view; it
     * only schedules hint hiding.
     */
    private var hintHandler: Handler = Handler()
    /**
     * Clearing previousDetectionResult here lets the same result show its hint again after it was
     * hidden, instead of being skipped by the equality check in showUserGuidance.
     */
    private val hideHintRunnable = {
        binding.hint.visibility = View.GONE
        previousDetectionResult = null
    }

    /**
     * Empty means the plural resource is used; otherwise a format string that gets the page count,
     * e.g. "%d pages" with 3 gives "3 pages".
     */
    var pageText: String = ""
    var pageTextContentDescription: String = ""
    /**
     * Each hint override is used when non-empty; an empty one falls back to the text resolved from
     * the matching theme attribute.
     */
    var hintTooDark: String = ""
    var hintTooNoisy: String = ""
    var hintNothingDetected: String = ""
    var hintBadAspectRatio: String = ""
    var hintBadAngles: String = ""
    var hintTooSmall: String = ""
    var hintDontMove: String = ""

    /**
     * Last result whose hint was shown; results equal to it are ignored so the hint and its hide
     * timer are not reset on every frame.
     */
    private var previousDetectionResult: DetectionResult? = null

    protected val contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler =
        object : ContourDetectorFrameHandler.ResultHandler {
            // Only successful frames produce guidance; licence errors are dropped here, and post
            // moves the update onto the view's UI thread.
            override fun handle(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
                if (result is FrameHandlerResult.Success) {
                    post { showUserGuidance(result.value.detectionResult) }
                }
                return false
            }
        }


    lateinit var binding: GalleroSdkCameraViewBinding
    lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * The only constructor takes attributes, so the view can be created from layout XML but not
     * from code with a Context alone.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = GalleroSdkCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView

        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.saveBtn.setOnClickListener { viewModel.onSavePagesClicked() }
        binding.autoSnapBtn.setOnClickListener { viewModel.onAutoSnappingClicked() }
        binding.multiPageBtn.setOnClickListener { viewModel.onMultiPageClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        // Devices without a flash lose the button entirely; later isEnabled changes in
        // updateCameraMode do not alter this visibility.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            View.VISIBLE
        else
            View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pausing the camera on detach releases it whenever the view leaves the window.
        closeCamera()
    }

    private fun closeCamera() {
        binding.galleroCameraView.onPause()
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the current orientation lock untouched.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     * Must run before the camera opens so that the open callback and picture callback are
     * registered in time.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX)
                GalleroCameraContainerView.CameraType.CAMERA_X
            else
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )

        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                // The view model hears about the open camera 300 ms after the camera reports it,
                // so viewModel must be attached by then.
                binding.galleroCameraView.postDelayed({ viewModel.onCameraOpened() }, CAMERA_OPENED_DELAY_MILLIS)
            }
        })
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@DocumentScannerCameraView.onPictureTaken(image, captureInfo)
            }
        })
    }

    internal fun makeSnap() {
        // The shutter stays disabled until updateCameraMode sees pictureProcessing become false
        // and enables it again.
        binding.shutterBtn.isEnabled = false
        binding.galleroCameraView.takePicture(false)
    }

    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        // Assigned first because the collectors started in subscribeViews read this.viewModel
        // through updateFlashState and updateMultiPageState.
        this.viewModel = viewModel
        setContourDetector(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a view-tree lifecycle owner nothing is subscribed and no error is raised, so
        // this must be called while the view is attached to such a tree.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { lifecycleScope ->

            viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(lifecycleScope)
        }
    }

    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { lifecycleScope ->

            viewModel.cameraOpened
                .onEach { opened ->
                    if (opened) {
                        // updateMultiPageState and updateFlashState ignore values while the camera
                        // is closed, so the current values are applied again once it opens.
                        updateMultiPageState(viewModel.multiPage.value)
                        updateFlashState(viewModel.flash.value)
                    }
                }.launchIn(lifecycleScope)

            // A true value only switches detection and auto snapping off; false does nothing, and
            // they come back through updateAutoSnappingState.
            viewModel.stopNewFrames
                .onEach { stop ->
                    if (stop) {
                        contourDetectorFrameHandler.setEnabled(false)
                        autoSnappingController.setEnabled(false)
                    }
                }.launchIn(lifecycleScope)

            viewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(lifecycleScope)

            viewModel.multiPage
                .onEach { updateMultiPageState(it) }
                .launchIn(lifecycleScope)

            // Emits once all three flows have a value and again whenever any changes; e.g.
            // autoSnapping true, pictureProcessing false, multiPage true yields CameraMode(true,
            // false, true).
            combine(
                viewModel.autoSnapping,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { autoSnapping, pictureProcessing, multiPage ->
                CameraMode(autoSnapping, pictureProcessing, multiPage)
            }.onEach { updateCameraMode(it) }
                .launchIn(lifecycleScope)

            viewModel.snappedPagesCount
                .onEach { updateSaveBtn(it) }
                .launchIn(lifecycleScope)

            viewModel.autosnapSensitivity
                .onEach { autoSnappingController.setSensitivity(it) }
                .launchIn(lifecycleScope)

            viewModel.ignoreBadAspectRatio
                .onEach { autoSnappingController.setIgnoreBadAspectRatio(it) }
                .launchIn(lifecycleScope)

            // Each snap event takes one picture; the shutter button is disabled during the
            // capture.
            viewModel.snapEvent
                .onEach { makeSnap() }
                .launchIn(lifecycleScope)
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateSaveBtn(snappedPagesCount: Int) {
        // An empty pageText selects the plural resource, which receives the count both as quantity
        // and as format argument.
        if (pageText == "")
            binding.saveBtn.text = resources.getQuantityString(
                R.plurals.snapped_pages_count,
                snappedPagesCount,
                snappedPagesCount
            )
        else
            binding.saveBtn.text = pageText.format(snappedPagesCount)

        // A null content description lets accessibility services read the button text instead.
        binding.saveBtn.contentDescription = if (pageTextContentDescription.isEmpty()) null
        else pageTextContentDescription.format(snappedPagesCount)

        // With zero snapped pages there is nothing to save, so the button is hidden.
        binding.saveBtn.visibility = if (snappedPagesCount > 0) View.VISIBLE else View.GONE
    }

    internal fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
            // Granting permission restarts the preview so the camera starts without recreating the
            // view.
            binding.galleroCameraView.restartPreview()
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    internal suspend fun updateCameraMode(mode: CameraMode) {
        binding.progressView.visibility = if (mode.pictureProcessing) View.VISIBLE else View.GONE
        // Every control is disabled while a picture is processed, so no new action can start
        // mid-processing.
        binding.flashBtn.isEnabled = !mode.pictureProcessing
        binding.autoSnapBtn.isEnabled = !mode.pictureProcessing
        binding.multiPageBtn.isEnabled = !mode.pictureProcessing
        binding.shutterBtn.isEnabled = !mode.pictureProcessing
        binding.saveBtn.isEnabled = !mode.pictureProcessing

        if (mode.pictureProcessing) {
            // Detection and auto snapping stop while processing so no further frames are analysed
            // and no second snap fires.
            contourDetectorFrameHandler.setEnabled(false)
            autoSnappingController.setEnabled(false)
            binding.fadeAnimationView.startProgressAnimation()
            binding.polygonView.visibility = View.GONE
            binding.hint.visibility = View.GONE
            // The transition must begin before the visibility change so the Slide animates the
            // shutter leaving.
            TransitionManager.beginDelayedTransition(binding.cameraHolder, Slide())
            binding.shutterBtn.visibility = View.GONE
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
            // After processing, auto snapping is applied again from the combined mode, while the
            // multi-page toggle takes the flow's current value.
            updateAutoSnappingState(mode.autoSnapping)
            binding.multiPageBtn.isChecked = viewModel.multiPage.value
            binding.cameraTopToolbar.visibility = View.VISIBLE
            binding.galleroCameraView.continuousFocus()

            binding.galleroCameraView.startPreview()
            // The shutter slides back only when the view model does not want it hidden.
            if (!viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(binding.cameraHolder, Slide())
                binding.shutterBtn.visibility = View.VISIBLE
            }
        }
    }

    internal fun updateFlashState(flash: Boolean) {
        // Values that arrive while the camera is closed are skipped; the cameraOpened collector
        // applies the current flash value once it opens.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    internal fun updateMultiPageState(multiPage: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.multiPageBtn.isChecked = multiPage
        }
    }

    private fun setContourDetector(contourDetector: ContourDetector) {
        // Both attach to the same camera view and detector; the returned objects are kept so they
        // can be switched on and off later.
        contourDetectorFrameHandler =
            ContourDetectorFrameHandler.attach(binding.galleroCameraView, contourDetector)
        autoSnappingController =
            DocumentAutoSnappingController.attach(binding.galleroCameraView, contourDetector)
        // Both start disabled and are switched on only by updateAutoSnappingState.
        contourDetectorFrameHandler.setEnabled(false)

        // The polygon overlay's handler is added before this view's hint handler, so both receive
        // each detected frame.
        contourDetectorFrameHandler.addResultHandler(binding.polygonView.contourDetectorResultHandler)
        contourDetectorFrameHandler.addResultHandler(contourDetectorResultHandler)

        autoSnappingController.setEnabled(false)
        // The polygon view receives the auto-snapping controller's state changes.
        autoSnappingController.setStateListener(binding.polygonView)
    }

    internal suspend fun updateAutoSnappingState(autoSnap: Boolean) {
        binding.autoSnapBtn.isChecked = autoSnap

        if (autoSnap) {
            binding.polygonView.visibility = View.VISIBLE
            // Contour detection starts at once, so the outline and hints appear before auto
            // snapping is armed.
            contourDetectorFrameHandler.setEnabled(true)
            binding.shutterBtn.showAutoButton()

            // Auto snapping is enabled with a delay, unless it was switched off meanwhile
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // One second converted to milliseconds, i.e. 1000 ms.
                delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
                autoSnappingController.setEnabled(binding.autoSnapBtn.isChecked)
            }
        } else {
            // Turning auto snap off stops detection, clears its overlay and hint, and switches the
            // shutter back to manual.
            contourDetectorFrameHandler.setEnabled(false)
            binding.hint.visibility = View.GONE
            binding.polygonView.visibility = View.GONE
            binding.shutterBtn.showManualButton()
            autoSnappingController.setEnabled(false)
        }
    }

    internal fun showUserGuidance(result: DetectionResult) {

        // Show user guidance only when the result actually differs from the last result:
        if (previousDetectionResult == result) {
            return
        }

        // Removing all pending callbacks cancels the previous hide, so the new hint stays for the
        // full delay.
        hintHandler.removeCallbacksAndMessages(null)

        when (result) {
            DetectionResult.OK -> {
                if (hintDontMove.isEmpty())
                    binding.hint.setText(context.getResourceId(R.attr.dont_move_hint))
                else binding.hint.text = hintDontMove
            }
            DetectionResult.OK_BUT_TOO_SMALL -> {
                if (hintTooSmall.isEmpty())
                    binding.hint.setText(context.getResourceId(R.attr.too_small_hint))
                else binding.hint.text = hintTooSmall
            }
            DetectionResult.OK_BUT_BAD_ANGLES -> {
                if (hintBadAngles.isEmpty())
                    binding.hint.setText(context.getResourceId(R.attr.bad_angles_hint))
                else binding.hint.text = hintBadAngles
            }
            DetectionResult.OK_BUT_BAD_ASPECT_RATIO -> {
                // When bad aspect ratios are ignored, this result is treated like OK and shows the
                // "don't move" hint.
                if (viewModel.ignoreBadAspectRatio.value) {
                    if (hintDontMove.isEmpty())
                        binding.hint.setText(context.getResourceId(R.attr.dont_move_hint))
                    else binding.hint.text = hintDontMove
                } else {
                    if (hintBadAspectRatio.isEmpty())
                        binding.hint.setText(context.getResourceId(R.attr.bad_aspect_ratio_hint))
                    else binding.hint.text = hintBadAspectRatio
                }
            }
            DetectionResult.ERROR_NOTHING_DETECTED -> {
                if (hintNothingDetected.isEmpty())
                    binding.hint.setText(context.getResourceId(R.attr.nothing_detected_hint))
                else binding.hint.text = hintNothingDetected
            }
            DetectionResult.ERROR_TOO_NOISY -> {
                if (hintTooNoisy.isEmpty())
                    binding.hint.setText(context.getResourceId(R.attr.too_noisy_hint))
                else binding.hint.text = hintTooNoisy
            }
            DetectionResult.ERROR_TOO_DARK -> {
                if (hintTooDark.isEmpty())
                    binding.hint.setText(context.getResourceId(R.attr.too_dark_hint))
                else binding.hint.text = hintTooDark
            }
            else -> {
                // Unlisted results hide the hint and return without storing the result or
                // scheduling a hide, so the next listed result is always shown.
                binding.hint.visibility = View.GONE
                return
            }
        }
        // The hint is made visible, announced to accessibility services, and hidden again after
        // 5000 ms unless a different result replaces it first.
        binding.hint.visibility = View.VISIBLE
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
        // Stored last so an identical following result returns early at the top.
        previousDetectionResult = result
    }

    // Resolves the resource id referenced by the given theme attribute
    private fun Context.getResourceId(resId: Int): Int {
        // Resolves the theme attribute to the resource it points to; getResourceId returns 0 when
        // the attribute is unset.
        val values = obtainStyledAttributes(intArrayOf(resId))
        try {
            return values.getResourceId(0, 0)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it throws.
            values.recycle()
        }
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Flash is turned off after every picture before the image and its capture info go to the
        // view model.
        binding.galleroCameraView.useFlash(false)
        viewModel.pageSnapped(image, captureInfo)
    }

    companion object {
        /**
         * How long a hint stays visible after it is shown.
         */
        private const val HINT_DELAY_MS = 5000L
        /**
         * Delay between the camera reporting open and notifying the view model.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS: Long = 300
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS: Long = 1000
    }

    /**
     * Snapshot of the three flows combined in subscribeViews; being a data class, equal snapshots
     * compare equal.
     */
    internal data class CameraMode(
        val autoSnapping: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )
}
