/*
 * Shows a camera preview with a finder overlay, a word-box preview and a camera-permission
 * placeholder, and sends generic text recognition results to an attached view model.
 * attachViewModel hooks a recognizer frame handler to the camera view and registers this view for
 * its results. It then collects the view model's flows, so each new scanner step reconfigures the
 * recognizer and the finder. Each result goes to the view model only while the shake pause
 * controller lets it through. A successful validation turns off further frame handling. The flows
 * are collected in the view tree's lifecycle scope, so both view models must be attached after the
 * view has a lifecycle owner.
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
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextCameraViewBinding
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The camera view for the generic text recognizer. Has to be attached to a [ITextDataCameraView.ViewModel] and a [IPermissionViewModel] using the attachViewModel and attachPermissionViewModel methods.
 */
class TextDataCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ITextDataCameraView, GenericTextRecognizerFrameHandler.ResultHandler {
    internal var binding: GalleroSdkGenericTextCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal var descriptionBinding: GalleroSdkGenericTextDescriptionViewBinding
    /**
     * Decides when recognition results are accepted; it is resumed and paused along with window
     * attachment.
     */
    private val pauseController = ShakePauseController(context)

    /**
     * These are lateinit and are read by click listeners, handle and the flow collectors, so any
     * use before the matching attach call throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var genericTextRecognizer: GenericTextRecognizer
    private lateinit var frameHandler: GenericTextRecognizerFrameHandler

    init {
        val root = GalleroSdkGenericTextCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding = root
        permissionBinding = binding.cameraPermissionView
        // The description views are bound inside the already inflated camera layout rather than
        // inflated separately.
        descriptionBinding = GalleroSdkGenericTextDescriptionViewBinding.bind(root.root)

        binding.apply {
            cancelView.setOnClickListener { viewModel.onCancelClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        // These initial finder values are replaced by configureScannerForStep whenever a step is
        // emitted.
        binding.finderOverlay.zoomLevel = DEFAULT_ZOOM_LEVEL
        // Converts the 40 dp default to pixels, for example 80 px on a display with density 2.0.
        binding.finderOverlay.fixedFinderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FINDER_HEIGHT, resources.displayMetrics).toInt()
        binding.finderOverlay.requiredAspectRatios = listOf(DEFAULT_ASPECT_RATIO)

        // INVISIBLE rather than GONE keeps the button's layout space on devices without a flash.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
    }

    private fun setGenericTextRecognizer(recognizer: GenericTextRecognizer) {
        genericTextRecognizer = recognizer
        // Links the recognizer to the camera frames; registering this view means handle receives
        // every result.
        frameHandler = GenericTextRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // Pauses the camera before the superclass detach runs.
        binding.galleroCameraView.onPause()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
        // This must run before subscribeViews, because the stopNewFrames and currentStep
        // collectors use frameHandler and genericTextRecognizer.
        setGenericTextRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * Always returns false. A result is forwarded only when pauseController.check() returns true.
     */
    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        if (pauseController.check()) {
            viewModel.genericTextScanned(result)

            if (result is FrameHandlerResult.Success) {
                if (result.value.validationSuccessful)
                    // After a validated result no more frames are recognized until stopNewFrames
                    // emits false, which turns the handler back on.
                    frameHandler.isEnabled = false
                // Posted to the view's message queue so the word-box update runs on the UI thread.
                post {
                    binding.wordboxPreview.updateCharacters(result.value.wordBoxes)
                }
            }
        }
        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Modes other than PORTRAIT and LANDSCAPE leave the camera's orientation unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {
            }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Picks CameraX or the CWAC camera, fills the preview, and defers post-open setup by 300 ms.
     * The callback reads viewModel, so attachViewModel must have been called before the camera
     * opens.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)

        binding.galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                binding.galleroCameraView.postDelayed({
                    binding.galleroCameraView.setShutterSound(false)
                    binding.galleroCameraView.continuousFocus()

                    // Re-applies the flash state, because updateFlashState ignores changes made
                    // while the camera was closed.
                    updateFlashState(viewModel.flash.value)

                    // Records each preview frame's size and orientation so the word-box preview
                    // can map boxes onto the frame. It returns false for every frame.
                    binding.galleroCameraView.addFrameHandler(object : FrameHandler {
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

    private fun subscribeViews(viewModel: ViewModel) {
        // Without a view tree lifecycle owner nothing is collected, and the view silently stays
        // unconfigured.
        findViewTreeLifecycleOwner()?.run {
            lifecycleScope.apply {
                viewModel.cameraOpened.onEach {
                    if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
                }.launchIn(this)

                viewModel.flash.onEach { updateFlashState(it) }.launchIn(this)

                viewModel.stopNewFrames.onEach { frameHandler.isEnabled = !it }.launchIn(this)

                viewModel.currentStep.onEach { configureScannerForStep(it) }.launchIn(this)
            }
        }
    }

    /**
     * Pushes every recognizer setting and finder setting of the step, so switching steps fully
     * replaces the previous configuration.
     */
    fun configureScannerForStep(step: TextDataScannerStep) {
        genericTextRecognizer.matchSubstringForPattern = step.shouldMatchSubstring
        genericTextRecognizer.setValidator(step.pattern, step.validationCallback)
        genericTextRecognizer.setCleaner(step.cleanRecognitionResultCallback)
        genericTextRecognizer.allowedSymbols = step.allowedSymbols
        genericTextRecognizer.setTextFilterStrategy(step.textFilterStrategy)

        // For example, a delay of -1 with the Document strategy gives 0 ms, and -1 with any other
        // strategy gives 1000 ms. Any other value is used as given.
        val delayAfterMove = when (step.significantShakeDelay) {
            // -1 means we are using the default value based on the strategy being used
            -1L -> if (step.textFilterStrategy == TextFilterStrategy.Document) 0L else DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD
            else -> step.significantShakeDelay
        }
        pauseController.setDelayAfterMove(delayAfterMove)

        descriptionBinding.finderDescription.apply {
            text = step.guidanceText
        }

        binding.finderOverlay.zoomLevel = step.preferredZoom

        // With -1, the LCD and both license plate strategies get a 70 dp finder and every other
        // strategy gets 40 dp. An explicit height is taken as dp.
        val finderHeight = when (step.unzoomedFinderHeight) {
            // -1 means that we are using the default value based on the strategy being used
            -1f -> when (step.textFilterStrategy) {
                TextFilterStrategy.LcdDotMatrixDisplay -> DEFAULT_FINDER_LCD_HEIGHT
                TextFilterStrategy.LicensePlateClassic, TextFilterStrategy.LicensePlateML -> DEFAULT_FINDER_LCD_HEIGHT
                else -> DEFAULT_FINDER_HEIGHT
            }
            else -> step.unzoomedFinderHeight
        }
        binding.finderOverlay.fixedFinderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, finderHeight, resources.displayMetrics).toInt()
        // The step's single aspect ratio replaces the 4:1 default set in init.
        binding.finderOverlay.requiredAspectRatios = listOf(step.aspectRatio)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()?.run {
            lifecycleScope.apply {
                viewModel.cameraPermissionGranted.onEach { updateCameraPermissionView(it) }.launchIn(this)
            }
        }
    }

    /**
     * Granting permission hides the placeholder and restarts the preview, so the camera starts
     * without the view being recreated.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
            binding.galleroCameraView.restartPreview()
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * While the camera is closed the flash request is dropped rather than queued. The button state
     * and the torch change together, so they stay in step.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        /**
         * This is the wait after the camera opens before shutter sound, focus, flash and
         * frame-size tracking are set up.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        private const val DEFAULT_FINDER_HEIGHT = 40f
        private const val DEFAULT_FINDER_LCD_HEIGHT = 70f
        private val DEFAULT_ASPECT_RATIO = FinderAspectRatio(4.0, 1.0)
        /**
         * This is the default pause after significant movement, in milliseconds, for strategies
         * other than Document.
         */
        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD = 1000L
    }
}
