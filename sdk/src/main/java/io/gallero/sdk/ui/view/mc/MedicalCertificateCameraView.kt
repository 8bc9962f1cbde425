/*
 * A camera screen for scanning medical certificates. It inflates its layout, fits the finder to a
 * 3:4 or 4:3 frame depending on device orientation, and sends button clicks to two view models.
 * attachViewModel connects the scanner's frame handler to the camera view and collects the view
 * model's flows in the view tree's lifecycle scope. Those flows drive camera resume and pause,
 * flash, hint text, frame processing and a progress overlay. initCameraView registers the picture
 * callback that passes each snapped image to the view model, so attachViewModel must run before
 * clicks or camera events reach the lateinit viewModel.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView.CameraType
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hosts the camera view, the finder overlay and the permission placeholder, acting as the view
 * side of IMedicalCertificateRecognizerView.
 */
class MedicalCertificateCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IMedicalCertificateRecognizerView {

    private lateinit var viewModel: IMedicalCertificateRecognizerView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: MedicalCertificateScannerFrameHandler
    internal lateinit var binding: GalleroSdkMcCameraViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    var snappingCallback: IAutoSnappingController.Callback? = null

    init {
        binding =
            GalleroSdkMcCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

        permissionBinding = binding.cameraPermissionView
        // set Medical Certificate aspect ratio to the finder overlay
        val orientation = (context as Activity).resources.configuration.orientation
        // In portrait this gives AspectRatio(3.0, 4.0), a frame taller than it is wide; in
        // landscape it gives AspectRatio(4.0, 3.0).
        val mcAspectRatio =
            if (orientation == ORIENTATION_PORTRAIT)
                AspectRatio(SMALLER_SIZE, BIGGER_SIZE)
             else
                AspectRatio(BIGGER_SIZE, SMALLER_SIZE)


        // The overlay gets a list that holds only this one ratio, so the finder always follows the
        // current orientation.
        binding.finderOverlay.setRequiredAspectRatios(listOf(mcAspectRatio))

        binding.innerFinder.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // ConstraintLayout reads the ratio as width:height, and it is built here from width
            // then height. The sizes are doubles, so the string reads like "4.0:3.0". Portrait and
            // landscape give opposite ratios.
            dimensionRatio = "${mcAspectRatio.width}:${mcAspectRatio.height}"
        }

        // These listeners read the lateinit view models when clicked, so a tap before the matching
        // attach call throws UninitializedPropertyAccessException.
        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }

        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        // If user device does not have flash, hide the flash button
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else INVISIBLE


        // The top toolbar is handed to the overlay through setViewAsTopSafeArea.
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    private fun setMedicalCertificateRecognizer(scanner: MedicalCertificateScanner) {
        // Stores the handler in frameHandler, which the shouldProcessFrames and pictureProcessing
        // collectors later switch on and off.
        frameHandler = MedicalCertificateScannerFrameHandler.attach(binding.galleroCameraView, scanner)
        // Passes every recognition result to the view model; the second argument is ignored.
        frameHandler.addResultHandler { result, _ ->
            viewModel.onResult(result)
            false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Pauses the camera view before the base class finishes detaching.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onPause()
        super.onDetachedFromWindow()
    }

    /**
     * The order matters: viewModel is set first because the result handler and the collectors read
     * it, and frameHandler is created before subscribeViews because the shouldProcessFrames
     * collector writes to it.
     */
    override fun attachViewModel(viewModel: IMedicalCertificateRecognizerView.ViewModel) {
        this.viewModel = viewModel
        setMedicalCertificateRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, for example before the view is attached, nothing is
        // collected and the placeholder never changes.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted.onEach { updateCameraPermissionView(it) }.launchIn(scope)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera orientation untouched.
        when (cameraOrientationMode) {
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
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
     * CameraX is used when useCameraX is true; otherwise the CWAC camera is used. The open
     * callback calls doOnCameraOpened, which reads viewModel, so attachViewModel has to run before
     * the camera opens.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) CameraType.CAMERA_X else CameraType.CWAC_CAMERA)
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setForceMaxSnappingSize(true)
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                this@MedicalCertificateCameraView.onPictureTaken(image, captureInfo)
            }
        })
        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    /**
     * The flash is applied here because updateFlashState does nothing until cameraOpened is true,
     * so a flash value set earlier takes effect once the camera opens.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun subscribeViews(viewModel: IMedicalCertificateRecognizerView.ViewModel) {
        // All collectors use the view tree lifecycle scope; if no owner is found, none of these
        // flows are observed.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened.onEach { cameraOpened ->
                if (cameraOpened) {
                    binding.galleroCameraView.onResume()
                } else {
                    binding.galleroCameraView.onPause()
                }
            }.launchIn(scope)

            viewModel.flash.onEach { flashToggled ->
                updateFlashState(flashToggled)
            }.launchIn(scope)

            viewModel.hint.onEach {
                // An empty hint hides the label; any other text shows it.
                binding.hint.isVisible = it.isNotEmpty()
                binding.hint.text = it
            }.launchIn(scope)

            // This collector and the pictureProcessing collector both write isEnabled, so the last
            // one to emit decides it. When processing ends, frames are enabled again whatever
            // shouldProcessFrames last said.
            viewModel.shouldProcessFrames.onEach {
                frameHandler.isEnabled = it
            }.launchIn(scope)

            viewModel.pictureProcessing.onEach { pictureProcessing ->
                binding.progressView.visibility = if (pictureProcessing) VISIBLE else GONE
                binding.flashBtn.isEnabled = !pictureProcessing
                // During processing the preview stops and the flash button is disabled, so the
                // frame being processed stays on screen.
                if (pictureProcessing) {
                    frameHandler.isEnabled = false
                    binding.galleroCameraView.stopPreview()
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                    // enable frame handling again:
                    frameHandler.isEnabled = true
                    // When processing ends, the toolbar is shown, continuous focus is set again
                    // and the preview restarts.
                    binding.cameraTopToolbar.visibility = VISIBLE
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }
            }.launchIn(scope)
        }
    }

    /**
     * A granted permission hides the placeholder; a denied one shows it over the camera.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    /**
     * While the camera is not open, a change is ignored and the button state is not updated;
     * doOnCameraOpened applies the current value later.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    // Callback when a picture is taken
    private fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
        // The flash is turned off before the image goes to the view model; flashBtn and
        // viewModel.flash are left unchanged.
        binding.galleroCameraView.useFlash(false)
        viewModel.medicalCertificateSnapped(image, captureInfo)
    }

    /**
     * These two sides set the finder ratio: 3.0 by 4.0 in portrait and 4.0 by 3.0 in landscape.
     */
    companion object {
        const val SMALLER_SIZE = 3.0

        const val BIGGER_SIZE = 4.0
    }
}
