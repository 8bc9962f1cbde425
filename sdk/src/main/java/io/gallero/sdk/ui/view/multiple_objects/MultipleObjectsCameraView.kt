/*
 * Shows a camera preview with a multiple-object detector overlay and connects its buttons and
 * view-model flows to the camera and the on-screen controls. The constructor inflates the layout
 * and installs click listeners. initCameraView then picks the camera backend and registers the
 * picture and open callbacks, and attachViewModel attaches the frame handler and starts collecting
 * the flows. When the camera opens, focus and flash are applied after a delay, and the shutter
 * only becomes active after a longer delay. A tap disables the shutter and takes a picture, whose
 * encoded bytes go to the view model; the pictureProcessing flow then toggles the controls and the
 * preview. Because cameraViewModel and frameHandler are lateinit, attachViewModel must run before
 * any click, camera-open callback or processing update.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.content.Context
import android.content.pm.PackageManager
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.multipleobjects.databinding.GalleroSdkMultipleObjectsDetectorViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.multiple_objects.IMultipleObjectsCameraView.ViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MultipleObjectsCameraView : FrameLayout, IMultipleObjectsCameraView {

    /**
     * Resource caption format, used whenever saveButtonCaptionFormat is null or empty.
     */
    private val defaultSaveButtonCaptionFormat: String
    private var saveButtonCaptionFormat: String? = null
    /**
     * Assigned only through attachViewModel; pictureProcessingUpdate and the stopNewFrames
     * collector throw if they run before that.
     */
    private lateinit var frameHandler: MultipleObjectsFrameHandler

    internal var binding: GalleroSdkMultipleObjectsDetectorViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * The constructor's click listeners read this, so a tap before attachViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraViewModel: ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    private companion object {
        /**
         * Wait after the camera opens before applying focus, flash and shutter sound.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
        /**
         * The shutter has no click listener until this long after the camera opens.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }

    internal constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        binding =
            GalleroSdkMultipleObjectsDetectorViewBinding.inflate(inflater, this, true)
        // The permission placeholder is nested inside the main layout, not inflated separately.
        permissionBinding = binding.cameraPermissionView

        defaultSaveButtonCaptionFormat =
            resources.getString(R.string.multiple_object_detector_snapped_pages_count_format)

        binding.cancelButton.setOnClickListener {
            cameraViewModel.onCancelClicked()
        }
        binding.saveButton.setOnClickListener {
            cameraViewModel.onSaveClicked()
        }
        binding.batchButton.setOnClickListener {
            cameraViewModel.onBatchModeClicked()
        }
        binding.flashButton.setOnClickListener {
            cameraViewModel.onFlashClicked()
        }
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        with(binding.flashButton) {
            // Hidden on devices without flash, though pictureProcessingUpdate still toggles its
            // enabled state.
            visibility =
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.GONE
        }
    }

    /**
     * FILL_IN is set here, so call setCameraPreviewMode after this method if another mode is
     * wanted.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        with(binding.cameraView) {
            if (cameraUiSettings.useCameraX) {
                setCameraType(GalleroCameraContainerView.CameraType.CAMERA_X)
            } else {
                setCameraType(GalleroCameraContainerView.CameraType.CWAC_CAMERA)
            }
            addPictureCallback(object : PictureCallback() {
                override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                    // the view model takes the picture as its encoded bytes
                    val encoded = image.encodeImage().getOrNull() ?: run {
                        // nothing reaches the view model, so the shutter is ready again
                        this@MultipleObjectsCameraView.post {
                            this@MultipleObjectsCameraView.binding.shutterButton.isEnabled = true
                        }
                        return
                    }
                    // After a successful encode the shutter stays disabled until the view model's
                    // pictureProcessing flow reports false.
                    this@MultipleObjectsCameraView.onPictureTaken(encoded, captureInfo)
                }
            })
            setPreviewMode(CameraPreviewMode.FILL_IN)
            setCameraOpenCallback(object : CameraOpenCallback {
                override fun onCameraOpened() {
                    this@MultipleObjectsCameraView.onCameraOpened()
                }
            })
        }
    }

    private fun setMultipleObjectsDetector(detector: MultipleObjectsDetector) {
        // Detection results from camera frames are passed to the polygon view's handler.
        frameHandler = MultipleObjectsFrameHandler.attach(binding.cameraView, detector)
        frameHandler.addResultHandler(binding.polygonView.multipleObjectDetectorHandler)
    }

    private fun onCameraOpened() {
        // Flash is read from the view model when the delay ends, not when the camera opens.
        binding.cameraView.postDelayed({
            binding.cameraView.continuousFocus()
            updateFlashState(cameraViewModel.flash.value)
            binding.cameraView.setShutterSound(cameraViewModel.shutterSoundEnabled)
        }, CAMERA_OPENED_DELAY_MILLIS)
        // Batch state is synced at once, while updateBatchState ignored changes made before the
        // camera opened.
        binding.batchButton.setChecked(cameraViewModel.batch.value)
        binding.cameraView.postDelayed({
            // Disabling the shutter first stops a second tap from requesting another picture while
            // one is pending; it is re-enabled by pictureProcessingUpdate or by a failed encode.
            binding.shutterButton.setOnClickListener {
                binding.shutterButton.isEnabled = false
                binding.cameraView.takePicture(false)
            }
        }, TAKE_PICTURE_BTN_DELAY_MILLIS)
    }

    /**
     * For pictureProcessing = true, the progress view shows, controls disable, the polygon hides,
     * the shutter slides out, frames stop and the preview stops. For false, all of this reverses
     * and the preview restarts with the view model's current flash.
     */
    internal fun pictureProcessingUpdate(state: CameraPictureProcessingState) {
        val currentlyProcessing = state.pictureProcessing
        val readyToSnap = !state.pictureProcessing
        binding.progressView.visibility = if (currentlyProcessing) VISIBLE else GONE
        if (currentlyProcessing) {
            binding.fadeAnimationView.startProgressAnimation()
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
        }
        binding.flashButton.isEnabled = readyToSnap
        binding.batchButton.isEnabled = readyToSnap
        binding.shutterButton.isEnabled = readyToSnap
        binding.saveButton.isEnabled = readyToSnap
        binding.polygonView.visibility = if (currentlyProcessing) GONE else VISIBLE

        // Handles shutter button visibility
        TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
        binding.shutterButton.visibility = if (currentlyProcessing) GONE else VISIBLE

        // Keeps the detector from receiving frames while a picture is processed.
        frameHandler.isEnabled = readyToSnap
        if (readyToSnap) {
            binding.cameraView.useFlash(cameraViewModel.flash.value)
            binding.cameraView.continuousFocus()
            binding.cameraView.startPreview()
        } else {
            binding.cameraView.stopPreview()
        }
    }

    internal fun updateFlashState(flash: Boolean) {
        // Before the camera opens this does nothing, and onCameraOpened applies the flash value
        // after its delay.
        if (cameraViewModel.cameraOpened.value) {
            with(binding) {
                flashButton.setChecked(flash)
                cameraView.useFlash(flash)
            }
        }
    }

    internal fun updateBatchState(isBatch: Boolean) {
        if (cameraViewModel.cameraOpened.value) {
            binding.batchButton.setChecked(isBatch)
        }
    }

    override fun attachViewModel(viewModel: ViewModel) {
        cameraViewModel = viewModel
        // The detector is attached before subscribing, so frameHandler exists when the combined
        // processing flow first emits.
        setMultipleObjectsDetector(viewModel.scanner)
        subscribeViews()
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel()
    }

    private fun subscribeViews() {
        // Without a lifecycle owner nothing is subscribed and no error is raised; collectors stop
        // when the lifecycle scope is cancelled.
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        cameraViewModel.cameraOpened
            .onEach { cameraOpened ->
                if (cameraOpened)
                    binding.cameraView.onResume()
                else
                    binding.cameraView.onPause()
            }.launchIn(scope)

        cameraViewModel.flash
            .onEach { flashToggled ->
                updateFlashState(flashToggled)
            }.launchIn(scope)

        cameraViewModel.batch
            .onEach { batchToggled ->
                updateBatchState(batchToggled)
            }.launchIn(scope)

        cameraViewModel.snappedObjectsCount
            .onEach { count -> updateSaveBtn(count) }
            .launchIn(scope)

        // Emits once both flows have a value, then again whenever either changes.
        cameraViewModel.pictureProcessing
            .combine(cameraViewModel.batch) { pictureProcessing, batch ->
                CameraPictureProcessingState(
                    pictureProcessing,
                    batch
                )
            }
            .onEach { state -> pictureProcessingUpdate(state) }
            .launchIn(scope)

        // This collector and pictureProcessingUpdate both set frameHandler.isEnabled; whichever
        // runs last decides.
        cameraViewModel.stopNewFrames
            .onEach { stopNewFrames ->
                frameHandler.isEnabled = !stopNewFrames
            }.launchIn(scope)
    }

    private fun subscribePermissionViewModel() {
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        permissionViewModel.cameraPermissionGranted
            .onEach { granted ->
                updateCameraPermissionView(granted)
            }.launchIn(scope)
    }

    internal fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    internal fun updateSaveBtn(snappedObjectsCount: Int) {
        // Batch is read with .value here and this runs only on count emissions, so toggling batch
        // alone does not refresh the button. Example: with batch on and a count of 3, the button
        // shows the format filled with 3; with a count of 0 it is gone.
        val shouldBeVisible = cameraViewModel.batch.value && snappedObjectsCount > 0
        with(binding.saveButton) {
            visibility = if (shouldBeVisible) {
                // A custom format that is null or empty falls back to the resource format.
                val saveButtonTextFormat = saveButtonCaptionFormat.takeIf {
                    !it.isNullOrEmpty()
                } ?: defaultSaveButtonCaptionFormat

                binding.saveButton.text =
                    String.format(saveButtonTextFormat, snappedObjectsCount)

                VISIBLE
            } else {
                GONE
            }
        }
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.cameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Only PORTRAIT and LANDSCAPE lock the orientation.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT ->
                binding.cameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE ->
                binding.cameraView.lockToLandscape(true)
            else -> {
                // other modes leave the orientation unlocked
            }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.cameraView.setCameraModule(cameraModule)
    }

    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Flash is turned off after each capture; pictureProcessingUpdate turns it back on from
        // the view model's value once processing ends.
        binding.cameraView.useFlash(false)
        cameraViewModel.imageSnapped(image, captureInfo)
    }

    override fun setSaveButtonFormat(format: String) {
        // Takes effect at the next updateSaveBtn call; the current caption is left unchanged.
        saveButtonCaptionFormat = format
    }

    override fun onDetachedFromWindow() {
        // The camera is paused before the view leaves the window.
        binding.cameraView.onPause()
        super.onDetachedFromWindow()
    }

    /**
     * Pairs the processing flag with batch mode for the combined flow.
     */
    internal data class CameraPictureProcessingState(
        val pictureProcessing: Boolean,
        val isBatch: Boolean
    )
}
