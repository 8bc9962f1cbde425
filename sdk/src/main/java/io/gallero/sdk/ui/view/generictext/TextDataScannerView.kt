/*
 * Runs a camera preview that recognizes text, forwards each recognition result to a view model and
 * draws the recognized word boxes over the preview. attachViewModel takes the recognizer from the
 * view model, attaches a recognizer frame handler to the camera view and starts collecting the
 * view model's flows. Results then arrive in handle, which drops them unless the shake pause
 * controller allows them. Each emitted step reconfigures the recognizer, the shake delay and the
 * finder overlay. The view must be attached to a window with a lifecycle owner before the view
 * models are attached, or no flows are collected.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Generic Text Data Scanner View.
 */
class TextDataScannerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ITextDataCameraView, GenericTextRecognizerFrameHandler.ResultHandler {

    /**
     * Delays are in milliseconds and finder heights are in dp.
     */
    companion object {
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        private const val DEFAULT_FINDER_HEIGHT = 40f
        private const val DEFAULT_FINDER_LCD_HEIGHT = 70f
        /**
         * Finder ratio used until a step supplies its own aspect ratio.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
        /**
         * Shake delay for steps that give no delay and do not use the document filter strategy.
         */
        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD = 1000L
    }

    private lateinit var genericTextRecognizer: GenericTextRecognizer
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal lateinit var binding: GalleroSdkGenericTextCameraViewBinding
    internal lateinit var frameHandler: GenericTextRecognizerFrameHandler
    internal lateinit var viewModel: ITextDataCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Gates recognition results after device movement; it is resumed and paused as the view is
     * attached to and detached from the window.
     */
    private val pauseController = ShakePauseController(context)

    init {
        // Passing true for attachToRoot adds the inflated layout as a child of this FrameLayout.
        binding = GalleroSdkGenericTextCameraViewBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        )
        permissionBinding = binding.cameraPermissionView
        // These listeners read the lateinit viewModel, so a click before attachViewModel throws
        // UninitializedPropertyAccessException.
        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        binding.finderOverlay.zoomLevel = DEFAULT_ZOOM_LEVEL
        // The dp value is converted to pixels, for example 40 dp at density 2.0 gives 80 px, and
        // toInt truncates any fraction.
        val finderHeightInPixels: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FINDER_HEIGHT, resources.displayMetrics).toInt()
        binding.finderOverlay.setFixedFinderHeight(finderHeightInPixels)
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without
        // flash.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
    }

    private fun setGenericTextRecognizer(recognizer: GenericTextRecognizer) {
        genericTextRecognizer = recognizer
        // The attached handler delivers its results to this view through handle.
        frameHandler = GenericTextRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler(this)
    }

    // region Lifecycle Hooks
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The camera is paused before super so the preview stops while the view is still attached.
        binding.galleroCameraView.onPause()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }
    // endregion

    override fun attachViewModel(viewModel: ITextDataCameraView.ViewModel) {
        this.viewModel = viewModel
        // This must run before subscribeViews, because the currentStep and stopNewFrames
        // collectors use genericTextRecognizer and frameHandler.
        setGenericTextRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        // When check returns false the result is dropped entirely and neither the view model nor
        // the preview sees it.
        if (pauseController.check()) {
            viewModel.genericTextScanned(result)
            if (result is FrameHandlerResult.Success) {
                if (result.value.validationSuccessful) {
                    // After a validated result no further frames are recognized until
                    // stopNewFrames emits false and re-enables the handler.
                    frameHandler.isEnabled = false
                }
                // post runs the preview update on the UI thread, because the view is updated from
                // inside the frame result callback.
                post {
                    binding.wordboxPreview.updateCharacters(result.value.wordBoxes)
                }
            }
        }
        // The result is always false, whatever the outcome.
        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera's orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X else GalleroCameraContainerView.CameraType.CWAC_CAMERA)
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                // Setup waits 300 ms after the camera opens, then reapplies the current flash
                // value from the view model.
                binding.galleroCameraView.postDelayed({
                    binding.galleroCameraView.setShutterSound(false)
                    binding.galleroCameraView.continuousFocus()
                    updateFlashState(viewModel.flash.value)
                    // This second handler only records the frame size and orientation so the
                    // word-box preview can place boxes from the recognizer's frames.
                    binding.galleroCameraView.addFrameHandler(object : FrameHandler() {
                        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                            binding.wordboxPreview.frameWidth = previewFrame.width
                            binding.wordboxPreview.frameHeight = previewFrame.height
                            binding.wordboxPreview.frameOrientation = previewFrame.frameOrientation
                            return false
                        }
                    })
                }, CAMERA_OPENED_DELAY_MILLIS)
            }
        })
    }

    private fun subscribeViews(viewModel: ITextDataCameraView.ViewModel) {
        // Without a lifecycle owner the method returns silently and nothing is collected.
        // Collectors end when the owner's lifecycle scope is cancelled.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        val scope = lifecycleOwner.lifecycleScope

        viewModel.cameraOpened
            .onEach { opened ->
                if (opened) {
                    binding.galleroCameraView.onResume()
                } else {
                    binding.galleroCameraView.onPause()
                }
            }.launchIn(scope)

        viewModel.flash
            .onEach { updateFlashState(it) }
            .launchIn(scope)

        // A true value stops recognition by disabling the frame handler, and false enables it
        // again.
        viewModel.stopNewFrames
            .onEach { frameHandler.isEnabled = !it }
            .launchIn(scope)

        viewModel.currentStep
            .onEach { configureScannerForStep(it) }
            .launchIn(scope)
    }

    /**
     * Each call fully replaces the recognizer's validator, cleaner, allowed symbols and filter
     * strategy with the step's values.
     */
    fun configureScannerForStep(step: TextDataScannerStep) {
        genericTextRecognizer.matchSubstringForPattern = step.shouldMatchSubstring
        genericTextRecognizer.setValidator(step.pattern, step.validationCallback)
        genericTextRecognizer.setCleaner(step.cleanRecognitionResultCallback)
        genericTextRecognizer.allowedSymbols = step.allowedSymbols
        genericTextRecognizer.textFilterStrategy = step.textFilterStrategy
        // A value of -1 means the step gives no delay: the Document strategy gets 0 and any other
        // strategy gets 1000 ms. Any other value is used as given, for example 500 gives 500 ms.
        pauseController.delayAfterMove = (
                if (step.significantShakeDelay == -1L) {
                    if (step.textFilterStrategy == TextFilterStrategy.Document) {
                        0
                    } else {
                        // No delay set for the step: use the increased delay for non-document strategies
                        DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD
                    }
                } else {
                    step.significantShakeDelay
                }
        )

        binding.finderDescription.text = step.guidanceText
        binding.finderOverlay.zoomLevel = step.preferredZoom
        // A value of -1f means the step gives no height: license plate and LCD strategies get 70
        // dp, for example 210 px at density 3.0, and all others get 40 dp.
        val finderHeight = if (step.unzoomedFinderHeight == -1f) {
            if ((step.textFilterStrategy == TextFilterStrategy.LicensePlateClassic) ||
                    (step.textFilterStrategy == TextFilterStrategy.LicensePlateML) ||
                    (step.textFilterStrategy == TextFilterStrategy.LcdDotMatrixDisplay)) {
                DEFAULT_FINDER_LCD_HEIGHT
            } else {
                DEFAULT_FINDER_HEIGHT
            }
        } else {
            step.unzoomedFinderHeight
        }
        val finderHeightInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, finderHeight, resources.displayMetrics).toInt()
        binding.finderOverlay.setFixedFinderHeight(finderHeightInPixels)
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Like subscribeViews, this returns silently when the view has no lifecycle owner.
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(scope)
    }

    internal fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    internal fun updateFlashState(flash: Boolean) {
        // The flash value is ignored while the camera is closed. The camera-open callback later
        // applies the view model's current flash value.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }
}
