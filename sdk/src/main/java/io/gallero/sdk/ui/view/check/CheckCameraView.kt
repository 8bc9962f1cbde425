/*
 * Check-scanning camera screen that inflates its layout, connects its buttons to a view model and
 * links a CheckScanner to the camera through a frame handler and an auto-snapping controller.
 * Callers must call attachViewModel and attachPermissionViewModel before any button click or
 * camera-open callback fires, because those paths read lateinit fields. Once attached, view-model
 * flows drive the camera: opening and closing it, flash, hint text, frame processing, and a
 * picture-processing mode that stops the preview and pauses detection. Each scan result goes to
 * onCheckScanned, and each picture taken goes to onCheckSnapped after the flash is switched off.
 */
package io.gallero.sdk.ui.view.check

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.check.CheckAutoSnappingController
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.check.CheckScannerFrameHandler
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.check.databinding.GalleroSdkCheckCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CheckCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ICheckScannerView {

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        /**
         * The only aspect ratio the finder overlay requires, set in initCameraView; 8.5 by 4.5
         * gives a width of about 1.89 times the height.
         */
        private val DEFAULT_CHECK_ASPECT_RATIO = AspectRatio(8.5, 4.5)
    }

    internal var binding: GalleroSdkCheckCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * These four fields are set in attachViewModel and attachPermissionViewModel; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ICheckScannerView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: CheckScannerFrameHandler
    private lateinit var autoSnappingController: CheckAutoSnappingController

    /**
     * Receives each auto-snapping event from the controller; when it is null the event is dropped.
     */
    var snappingCallback: IAutoSnappingController.Callback? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = GalleroSdkCheckCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView
        // The listeners read viewModel only when clicked, so the view can be inflated before a
        // view model exists, but a click before attachViewModel throws.
        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        // Only show flash toggle button, if there is a flash unit on the device
        binding.flashBtn.setVisibility(
            if (context.packageManager
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            ) VISIBLE else INVISIBLE
        )
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    private fun setCheckScanner(scanner: CheckScanner) {
        frameHandler = CheckScannerFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler(object : CheckScannerFrameHandler.ResultHandler {
            // Every result, successful or failed, is forwarded to the view model, and the handler
            // returns false whatever the result.
            override fun handle(result: Result<CheckScanningResult>, frame: FrameHandler.Frame): Boolean {
                viewModel.onCheckScanned(result)
                return false
            }
        })
        // The controller is attached to the same camera view and frame handler that the scanner
        // uses.
        autoSnappingController = CheckAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
        autoSnappingController.setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                return false
            }
        })
        // Starts disabled; only the captureHighResolutionImage flow and the end of picture
        // processing switch it on.
        autoSnappingController.isEnabled = false
    }

    override fun onDetachedFromWindow() {
        // Pausing on detach releases the camera even if the cameraOpened flow never emits false.
        binding.galleroCameraView.onPause()
        super.onDetachedFromWindow()
    }

    /**
     * The order matters. viewModel must be set before the handlers that call it exist.
     * setCheckScanner must run before subscribeViews, because the flows there use the lateinit
     * frameHandler and autoSnappingController.
     */
    override fun attachViewModel(viewModel: ICheckScannerView.ViewModel) {
        this.viewModel = viewModel
        setCheckScanner(viewModel.checkScanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // With no lifecycle owner found, nothing is subscribed and the placeholder keeps its
        // inflated visibility; collection stops when the owner's lifecycleScope is cancelled.
        findViewTreeLifecycleOwner()?.apply {
            lifecycleScope.apply {
                viewModel.cameraPermissionGranted.onEach {
                    updateCameraPermissionView(it)
                }.launchIn(this)
            }
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Modes other than PORTRAIT and LANDSCAPE leave the current orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Must run before the camera opens, because the camera-open callback registered here is what
     * applies focus and flash.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            })
        // Preview mode starts as FIT_IN; a later setCameraPreviewMode call replaces it.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FIT_IN)
        binding.galleroCameraView.setForceMaxSnappingSize(true)
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_CHECK_ASPECT_RATIO))
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                this@CheckCameraView.onPictureTaken(image, captureInfo)
            }
        })
        binding.galleroCameraView.setCameraOpenCallback {
            // The callback reads viewModel, so attachViewModel must have run before the camera
            // opens.
            onCameraOpenInit()
        }
    }

    private fun onCameraOpenInit() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        // Flash changes made while the camera was closed were skipped by updateFlashState, so the
        // current value is applied again here.
        updateFlashState(viewModel.flash.value)
    }

    private fun subscribeViews(viewModel: ICheckScannerView.ViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            lifecycleScope.apply {
                viewModel.cameraOpened.onEach { cameraOpened ->
                    if (cameraOpened) {
                        // The camera is resumed or paused only by this flow and by
                        // onDetachedFromWindow.
                        binding.galleroCameraView.onResume()
                    } else {
                        binding.galleroCameraView.onPause()
                    }
                }.launchIn(this)

                viewModel.flash.onEach { flashToggled ->
                    updateFlashState(flashToggled)
                }
                    .launchIn(this)

                viewModel.captureHighResolutionImage.onEach { captureHighResolutionImage ->
                    autoSnappingController.isEnabled = captureHighResolutionImage
                }
                    .launchIn(this)

                viewModel.hint.onEach { text ->
                    binding.hint.visibility = if (text.isNotEmpty()) VISIBLE else GONE
                    binding.hint.text = text
                }.launchIn(this)

                viewModel.shouldProcessFrames.onEach { enabled ->
                    frameHandler.isEnabled = enabled
                }
                    .launchIn(this)
                viewModel.pictureProcessing.onEach { pictureProcessing ->
                    binding.progressView.visibility = if (pictureProcessing) VISIBLE else GONE
                    binding.flashBtn.isEnabled = !pictureProcessing
                    if (pictureProcessing) {
                        // Detection and auto-snapping stop before the preview stops, so no new
                        // snap starts while a picture is being processed.
                        frameHandler.isEnabled = false
                        autoSnappingController.isEnabled = false
                        binding.galleroCameraView.stopPreview()
                        binding.fadeAnimationView.startProgressAnimation()
                    } else {
                        binding.fadeAnimationView.stopProgressAnimation()
                        // After processing ends, frame handling is set to true whatever the value
                        // of shouldProcessFrames.
                        frameHandler.isEnabled = true
                        // Auto-snapping returns to the current high-resolution setting, not simply
                        // to on; with captureHighResolutionImage false it stays off.
                        autoSnappingController.isEnabled = viewModel.captureHighResolutionImage.value
                        binding.cameraTopToolbar.visibility = VISIBLE
                        binding.galleroCameraView.continuousFocus()
                        binding.galleroCameraView.startPreview()
                    }
                }.launchIn(this)

            }
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is closed, neither the button nor the camera changes; onCameraOpenInit
        // applies the flash value later.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    private fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
        // Flash is switched off before the image goes to the view model, whatever the flash toggle
        // shows.
        binding.galleroCameraView.useFlash(false)
        viewModel.onCheckSnapped(image, captureInfo)
    }
}
