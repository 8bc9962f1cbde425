/*
 * Runs a camera screen for document data extraction. Camera frames pass through a frame handler
 * built from the view model's extractor, and its results go back to the view model through handle.
 * The view model's flows (camera opened, stop new frames, flash, extraction step) and the
 * permission flow drive the camera, the flash button, the tips and the placeholder. The host calls
 * initCameraView, then attachViewModel and attachPermissionViewModel. Flows are collected only if
 * a view-tree lifecycle owner exists when attaching.
 */
package io.gallero.sdk.ui.view.documentdata

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.common.Result
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.documentdata.databinding.GalleroSdkDocumentDataCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataViewConfiguration
import io.gallero.sdk.ui.view.widget.ToastView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DocumentDataCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IDocumentDataCameraView, DocumentDataExtractorFrameHandler.ResultHandler {
    /**
     * Handler that feeds frames to the current extractor. It is null until attachViewModel runs
     * and is replaced whenever a new extractor is set.
     */
    private var frameHandler: DocumentDataExtractorFrameHandler? = null
    /**
     * Assigned only in attachViewModel. The click listeners, the camera-open callback and handle
     * all read it, so if any of them fires earlier it throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraViewModel: IDocumentDataCameraView.ViewModel
    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child during
     * construction.
     */
    internal val binding = GalleroSdkDocumentDataCameraViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    internal val permissionBinding = binding.cameraPermissionView

    private var permissionViewModel: IPermissionViewModel? = null

    /**
     * Source of tip texts and colours. It is read at every toast, so replacing it changes only
     * later tips.
     */
    var appearanceConfiguration = DocumentDataViewConfiguration.prepareDefault(context)

    init {
        binding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }

        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { cameraViewModel.onActivateCameraPermission() }

        val isFlashSupported = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH)
        // INVISIBLE rather than GONE, so the button keeps its space in the toolbar layout.
        binding.flashBtn.visibility = if (isFlashSupported) VISIBLE else INVISIBLE

        binding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        // The top toolbar is registered as the finder overlay's top safe area.
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    override fun onDetachedFromWindow() {
        // Closes the camera before the superclass detach runs.
        binding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IDocumentDataCameraView.ViewModel) {
        cameraViewModel = viewModel
        setDocumentDataExtractor(cameraViewModel.extractor)
        subscribeViews(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // With no lifecycle owner nothing is collected and the placeholder never changes.
        // Otherwise collection lasts as long as the owner's lifecycleScope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted
                .onEach(this::updateCameraPermissionView)
                .launchIn(scope)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera's orientation lock untouched.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun handle(result: Result<DocumentDataExtractionResult>, frame: FrameHandler.Frame): Boolean {
        // The frame handler reports the engine's Result: a refused licence goes on as the view
        // model's failure, other errors are dropped like an empty frame.
        when (result) {
            is Result.Success -> cameraViewModel.documentExtracted(FrameHandlerResult.Success(result.data))
            is Result.InvalidLicenseError -> cameraViewModel.documentExtracted(FrameHandlerResult.Failure(SdkLicenseError(result.message)))
            else -> {}
        }
        // Returns false for every result, whichever branch ran.
        return false
    }

    private fun setDocumentDataExtractor(extractor: DocumentDataExtractor) {
        // Clears the previous handler's listeners and removes it from the camera, so an older
        // extractor can no longer deliver results to this view.
        frameHandler?.let {
            it.clearResultHandlers()
            binding.galleroCameraView.removeFrameHandler(it)
        }
        frameHandler = DocumentDataExtractorFrameHandler
            .attach(binding.galleroCameraView, extractor)
        // Registers this view so that handle receives each extraction result.
        frameHandler?.addResultHandler(this)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                // CameraX gets the lifecycle owner when one is found. Without one, the type is
                // still set to CAMERA_X but no owner is assigned.
                findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                    binding.galleroCameraView.lifecycleOwner = lifecycleOwner
                }
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )

        // FILL_IN is the starting preview mode. setCameraPreviewMode can change it later.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    private fun doOnCameraOpened() {
        // Runs on each camera open. The flash is re-applied from the view model because
        // updateFlashState skips changes while the camera is closed.
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun subscribeViews(viewModel: IDocumentDataCameraView.ViewModel) {
        // Same lifecycle-owner rule as the permission flow. All four collections stop together
        // when the scope ends.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened
                .onEach { cameraOpened ->
                    if (cameraOpened) {
                        binding.galleroCameraView.onResume()
                    } else {
                        binding.galleroCameraView.onPause()
                    }
                }
                .launchIn(scope)

            // attachViewModel sets the extractor before subscribing, so the handler normally
            // exists here. A true value disables it, and incoming frames are no longer handed to
            // the extractor.
            viewModel.stopNewFrames
                .onEach { stopNewFrames -> frameHandler?.isEnabled = !stopNewFrames }
                .launchIn(scope)

            viewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(scope)

            viewModel.extractionStep
                .onEach {
                    // After FRONT_DONE the back-side tip is shown, and after BACK_DONE the
                    // front-side tip, so the tip names the side still missing.
                    when (it) {
                        DocumentDataExtractionStep.INITIAL -> showToast(appearanceConfiguration.startScanningTitle)
                        DocumentDataExtractionStep.FRONT_DONE -> showToast(appearanceConfiguration.scanBackSideTitle)
                        DocumentDataExtractionStep.BACK_DONE -> showToast(appearanceConfiguration.scanFrontSideTitle)
                        DocumentDataExtractionStep.ALL_DONE -> showToast(appearanceConfiguration.scannedEverythingTitle)
                        else -> Unit
                    }
                }
                .launchIn(scope)
        }
    }

    private fun showToast(message: String) {
        binding.documentDataToastView.apply {
            // Colours are applied on every call, so a changed appearanceConfiguration takes effect
            // at the next tip.
            setToastBackgroundColor(appearanceConfiguration.tipBackgroundColor)
            setTextColor(appearanceConfiguration.tipTextColor)
            showToast(message, ToastView.Duration.SHORT)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            // Hidden when permission is granted and visible otherwise, following each value the
            // flow emits.
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is closed, both the button state and the flash are left unchanged.
        // doOnCameraOpened later applies the view model's current value.
        if (cameraViewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        /**
         * Width to height of 320 to 218, about 1.47, passed as the finder overlay's only required
         * ratio.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }
}
