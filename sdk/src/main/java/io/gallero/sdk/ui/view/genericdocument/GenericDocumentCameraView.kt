/*
 * Runs a camera preview whose frames go to a generic document recognizer, and passes each
 * recognition result to an attached view model. It also applies the view model's flows for camera
 * open state, frame gating and flash to the camera container and its buttons. attachViewModel must
 * run before any button click or frame result, because those paths use the lateinit view model.
 * Calling it again swaps the frame handler for a new one. Flows are collected in the lifecycle
 * scope of the view tree owner found at attach time, and detaching from the window pauses the
 * camera.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GenericDocumentCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IGenericDocumentCameraView, GenericDocumentRecognizerFrameHandler.ResultHandler {

    internal val binding: GalleroSdkGenericDocumentCameraViewBinding =
        GalleroSdkGenericDocumentCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView

    /**
     * Set only by attachViewModel. Before that, the click listeners, handle and updateFlashState
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var cameraViewModel: IGenericDocumentCameraView.ViewModel

    private var permissionViewModel: IPermissionViewModel? = null

    /**
     * Holds the handler most recently attached to the camera view, so a later recognizer can
     * detach it first.
     */
    private lateinit var frameHandler: GenericDocumentRecognizerFrameHandler

    init {
        binding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { cameraViewModel.onActivateCameraPermission() }

        val packageManager = context.packageManager
        val hasFlashFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        binding.flashBtn.visibility = if (hasFlashFeature) View.VISIBLE else View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IGenericDocumentCameraView.ViewModel) {
        cameraViewModel = viewModel
        setDocumentRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, for example before the view is attached, nothing is
        // collected and the permission placeholder is never updated.
        findViewTreeLifecycleOwner()?.apply {
            viewModel.cameraPermissionGranted.onEach { cameraGranted ->
                updateCameraPermissionView(cameraGranted)
            }.launchIn(lifecycleScope)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Modes other than PORTRAIT and LANDSCAPE leave the camera view's orientation lock
        // unchanged.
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

    override fun handle(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>): Boolean {
        cameraViewModel.documentScanned(result)
        // Every result, including license errors, is forwarded without filtering, and false is
        // returned for all of them.
        return false
    }

    private fun setDocumentRecognizer(recognizer: GenericDocumentRecognizer) {
        // Detach the previously attached frame handler before attaching a new one
        if (this::frameHandler.isInitialized) {
            // Clearing the result handlers first stops the old handler from reporting to this view
            // once it is replaced.
            frameHandler.clearResultHandlers()
            binding.galleroCameraView.removeFrameHandler(frameHandler)
        }
        frameHandler = GenericDocumentRecognizerFrameHandler.attach(
            binding.galleroCameraView,
            recognizer
        )
        // Registering this view routes each recognizer result through handle to the view model.
        frameHandler.addResultHandler(this)
    }

    private fun closeCamera() {
        binding.galleroCameraView.onPause()
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        // FILL_IN is the default here. A later call to setCameraPreviewMode replaces it.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                // Re-apply the flash state once the camera has settled
                binding.galleroCameraView.postDelayed({
                    // Reads the button's checked state rather than the view model's flow. A flash
                    // change ignored while the camera was closed is therefore applied 300 ms after
                    // it opens, but only if the button had been updated.
                    binding.galleroCameraView.useFlash(binding.flashBtn.isChecked)
                }, CAMERA_OPENED_DELAY_MILLIS)
            }
        })
    }

    private fun subscribeViews(viewModel: IGenericDocumentCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            viewModel.cameraOpened.onEach { cameraOpened ->
                if (cameraOpened) {
                    // The camera view is resumed or paused to follow the view model, not the host
                    // lifecycle.
                    binding.galleroCameraView.onResume()
                } else {
                    binding.galleroCameraView.onPause()
                }
            }.launchIn(lifecycleScope)
            viewModel.stopNewFrames.onEach { stopNewFrames ->
                if (this@GenericDocumentCameraView::frameHandler.isInitialized) {
                    frameHandler.isEnabled = !stopNewFrames
                }
            }.launchIn(lifecycleScope)
            viewModel.flash.onEach { flash ->
                updateFlashState(flash)
            }.launchIn(lifecycleScope)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
            // Restarting the preview each time the permission flow reports true lets the camera
            // start once access is granted without recreating the view.
            binding.galleroCameraView.restartPreview()
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // When cameraOpened is false or null, the flash value is dropped entirely. Neither the
        // button nor the torch changes.
        if (cameraViewModel.cameraOpened.value == true) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        /**
         * Delay in milliseconds between the open callback and re-applying the flash state.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
