/*
 * Shows a camera screen for scanning license plates: it inflates its layout, wires buttons to two
 * view models, and sends scanner results from camera frames back to the view model. Both attach
 * calls start collecting view-model flows in the view tree's lifecycle scope, so they do nothing
 * if the view has no lifecycle owner yet. attachViewModel must run before any click, frame result
 * or camera-open callback, because all of them read the lateinit viewModel. The collected flows
 * set the flash, pause, stop or restart the preview, and switch frame delivery on or off.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LicensePlateCameraView(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), ILicensePlateCameraView, LicensePlateScannerFrameHandler.ResultHandler {
    companion object {
        /**
         * Physical zoom applied to the camera view once, in init.
         */
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        /**
         * The finder overlay requires a 4:1 width-to-height region.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
        /**
         * Default for pauseController.delayAfterMove, which setSignificantShakeDelay can replace.
         */
        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE = 1000L
    }

    private val pauseController = ShakePauseController(context)

    /**
     * Set only by setLicensePlateScanner through attachViewModel; handle and the stopNewFrames
     * collector use it and throw if it is still unset.
     */
    private lateinit var frameHandler: LicensePlateScannerFrameHandler

    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * A click on cancel or flash before attachViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ILicensePlateCameraView.ViewModel

    internal var binding: GalleroSdkLicensePlateCameraViewBinding
    internal var descriptionBinding: GalleroSdkLicensePlateDescriptionViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        // Inflates the layout and attaches it to this FrameLayout, so binding.root is the view's
        // content.
        binding = GalleroSdkLicensePlateCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        // Binds the description views from the same inflated root, so they must exist inside the
        // camera layout.
        descriptionBinding = GalleroSdkLicensePlateDescriptionViewBinding.bind(binding.root)

        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }

        permissionBinding.enableCameraBtn
            .setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        binding.galleroCameraView
            .setPhysicalZoom(DEFAULT_ZOOM_LEVEL)

        binding.finderOverlay
            .setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        // INVISIBLE rather than GONE keeps the button's layout space when the device has no flash.
        binding.flashBtn.visibility = if (context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        )
            View.VISIBLE
        else
            View.INVISIBLE

        pauseController.delayAfterMove = DEFAULT_SHAKE_DELAY_LICENSE_PLATE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    private fun setLicensePlateScanner(recognizer: LicensePlateScanner) {
        frameHandler =
            LicensePlateScannerFrameHandler.attach(binding.galleroCameraView, recognizer)
        // Registers this view, so frames reach handle(); calling attachViewModel again attaches a
        // new handler.
        frameHandler.addResultHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The camera is closed before the pause controller stops.
        binding.galleroCameraView.onCloseCamera()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: ILicensePlateCameraView.ViewModel) {
        this.viewModel = viewModel
        setLicensePlateScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a lifecycle owner, the permission placeholder is never updated.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let {
            viewModel.cameraPermissionGranted
                .onEach { granted -> updateCameraPermissionView(granted) }
                .launchIn(it)
        }
    }

    override fun handle(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {

        // Results that arrive while the pause controller's check fails are dropped and never reach
        // the view model.
        if (pauseController.check()) {
            viewModel.licensePlateScanned(result)
            // A validated success turns frame handling off; it stays off until stopNewFrames emits
            // false.
            if (result is FrameHandlerResult.Success && result.value.validationSuccessful) {
                frameHandler.isEnabled = false
            }
        }

        return false

    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            // Any other mode leaves the orientation lock unchanged.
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

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {

        // A true useCameraX selects CameraX, and false selects the CWAC implementation.
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX)
                GalleroCameraContainerView.CameraType.CAMERA_X
            else
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )

        // Fixes the preview mode to FILL_IN here; a later call to setCameraPreviewMode replaces
        // it.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)

        // onCameraOpenInit reads viewModel, so initCameraView must run before the camera opens
        // after attachViewModel.
        binding.galleroCameraView.setCameraOpenCallback { onCameraOpenInit() }
    }

    private fun onCameraOpenInit() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        // Reapplies the stored flash value, but updateFlashState only acts if cameraOpened is
        // already true at this moment.
        updateFlashState(viewModel.flash.value)
    }

    private fun subscribeViews(viewModel: ILicensePlateCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let {
            viewModel.flash
                .onEach { flashToggled -> updateFlashState(flashToggled) }
                .launchIn(it)

            // combine emits only after both flows have emitted once, then again whenever either
            // changes, always pairing the latest values.
            viewModel.cameraOpened
                .combine(viewModel.confirmationState)
                { cameraOpened, confirmationState ->
                    Pair(cameraOpened, confirmationState)
                }
                .onEach { (cameraOpened, confirmationState) ->
                    when (confirmationState) {
                        // With no confirmation showing, the preview follows cameraOpened and
                        // resumes or pauses.
                        ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN -> {
                            if (cameraOpened) {
                                binding.galleroCameraView.onResume()
                            } else {
                                binding.galleroCameraView.onPause()
                            }
                        }
                        // While a confirmation is pending, the flash is turned off and the preview
                        // stopped, and queued recognition work is cleared.
                        ILicensePlateCameraView.ViewModel.ConfirmationState.PENDING -> {
                            binding.galleroCameraView.useFlash(false)
                            binding.galleroCameraView.stopPreview()
                            viewModel.onCleanRecognitionQueue()
                        }
                        // Restarts the preview, lets the view model reset its state, and then
                        // reapplies the stored flash value.
                        ILicensePlateCameraView.ViewModel.ConfirmationState.REMOVED -> {
                            binding.galleroCameraView.startPreview()
                            viewModel.onConfirmationRemoved()
                            updateFlashState(viewModel.flash.value)
                        }
                        else -> {}
                    }
                }
                .launchIn(it)

            // For example, stopNewFrames = true sets isEnabled = false; false re-enables frames
            // even after a validated success.
            viewModel.stopNewFrames
                .onEach { stopFrames -> frameHandler.isEnabled = !stopFrames }
                .launchIn(it)
        }
    }

    /**
     * The placeholder is hidden with GONE when permission is granted and shown otherwise.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes made while the camera is closed leave the button and the camera as they
        // are; onCameraOpenInit and the REMOVED state reapply them later.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Replaces the default shake delay and takes effect on the next pauseController.check().
     */
    internal fun setSignificantShakeDelay(delay: Long) {
        pauseController.delayAfterMove = delay
    }
}
