/*
 * Shows a camera preview for reading text one step at a time and connects a view model's state
 * flows to the camera, flash, finder overlay and text recognizer. Camera frames go through a
 * GenericTextRecognizerFrameHandler into the recognizer, and results come back to handle(). There
 * a ShakePauseController decides whether they reach the view model and the word box overlay. Each
 * step emitted by the view model reconfigures the recognizer, shake delay, guidance text and
 * finder geometry. The view models must be attached after the view has a lifecycle owner in its
 * tree, because the flow subscriptions are skipped without one.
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
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextCameraViewBinding
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.view.widget.CancelView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Acts as the result handler for its own frame handler, so recognition results come back into this
 * view.
 */
class TextDataCameraView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ITextDataCameraView, GenericTextRecognizerFrameHandler.ResultHandler {


    // Bindings are assigned once in init; cameraPermissionView and the description views all come
    // from the same inflated hierarchy.
    internal lateinit var binding: GalleroSdkGenericTextCameraViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal lateinit var descriptionBinding: GalleroSdkGenericTextDescriptionViewBinding
    // The layout holds the cancel view; the committed binding has no field for it.
    internal val cancelView: CancelView get() = binding.root.findViewById<CancelView>(R.id.cancelView)!!
    // Set in setGenericTextRecognizer; handle() and the stopNewFrames subscription toggle
    // isEnabled to start or stop recognition.
    private lateinit var frameHandler: GenericTextRecognizerFrameHandler
    // check() gates each recognition result; delayAfterMove is reset for every step.
    private val pauseController = ShakePauseController(context)
    private lateinit var genericTextRecognizer: GenericTextRecognizer
    private lateinit var viewModel: ITextDataCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    // Stays true after the first camera open, so reopening the camera does not stack duplicate
    // frame-size handlers.
    private var previewFrameHandlerAdded = false

    // The click listeners read lateinit view models, so attachViewModel and
    // attachPermissionViewModel must run before any button can be tapped.
    init {
        binding = GalleroSdkGenericTextCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        descriptionBinding = GalleroSdkGenericTextDescriptionViewBinding.bind(binding.root)

        cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }
        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        binding.galleroCameraView.setPhysicalZoom(1.4f)

        // Starting finder height of 40dp, e.g. 80px at density 2.0; configureScannerForStep
        // replaces it once a step arrives.
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt())
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))
        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout on devices
        // without flash.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                View.VISIBLE else View.INVISIBLE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    // Attaches a recognizer-backed frame handler to the camera view and registers this view to
    // receive its results.
    private fun setGenericTextRecognizer(recognizer: GenericTextRecognizer) {
        genericTextRecognizer = recognizer
        frameHandler = GenericTextRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    // The camera is paused here, but it is only resumed again through the cameraOpened flow.
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onPause()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: ITextDataCameraView.ViewModel) {
        this.viewModel = viewModel
        setGenericTextRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    // Results arriving while pauseController.check() is false are dropped entirely, so the view
    // model does not see them. A validated success disables the frame handler, which stops further
    // recognition until stopNewFrames re-enables it. The word boxes are posted so the overlay is
    // updated on the view's UI thread. The method always returns false.
    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        if (pauseController.check()) {
            viewModel.genericTextScanned(result)
            if (result is FrameHandlerResult.Success) {
                if (result.value.validationSuccessful) {
                    frameHandler.isEnabled = false
                }
                post {
                    binding.wordboxPreview.updateCharacters(result.value.wordBoxes)
                }
            }
        }
        return false
    }

    // Other orientation modes leave the camera's orientation lock untouched.
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> {
                binding.galleroCameraView.lockToPortrait(true)
            }
            CameraOrientationMode.LANDSCAPE -> {
                binding.galleroCameraView.lockToLandscape(true)
            }
            else -> Unit
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    // Must run before the camera opens so the open callback is registered; the preview mode set
    // here can later be overridden through setCameraPreviewMode.
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X else GalleroCameraContainerView.CameraType.CWAC_CAMERA)
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback {
            doOnCameraOpened()
        }
    }

    // Runs on every camera open. Shutter sound, focus and flash are reapplied each time because
    // the camera may have been reopened. Flash is taken from the current flash value, which
    // requires a view model to be attached.
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        updateFlashState(viewModel.flash.value)

        if (previewFrameHandlerAdded) return
        previewFrameHandlerAdded = true
        binding.galleroCameraView.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                // The word box overlay needs the preview frame's size and orientation to map box
                // coordinates from frame space onto the view.
                binding.wordboxPreview.frameWidth = previewFrame.width
                binding.wordboxPreview.frameHeight = previewFrame.height
                binding.wordboxPreview.frameOrientation = previewFrame.frameOrientation
                return false
            }

        })
    }

    private fun subscribeViews(viewModel: ITextDataCameraView.ViewModel) {
        // If no lifecycle owner is found, nothing subscribes and the view model's flows never
        // reach the view; the collectors stop with that lifecycle scope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { lifecycleScope ->
            viewModel.cameraOpened.onEach {
                if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(lifecycleScope)
            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(lifecycleScope)
            // True stops feeding frames to the recognizer; false resumes it.
            viewModel.stopNewFrames.onEach {
                frameHandler.isEnabled = !it
            }.launchIn(lifecycleScope)
            viewModel.currentStep.onEach {
                configureScannerForStep(it)
            }.launchIn(lifecycleScope)
        }
    }

    // Pushes every recognition rule of the step into the shared recognizer, so the previous step's
    // settings are fully replaced.
    fun configureScannerForStep(step: TextDataScannerStep) {
        genericTextRecognizer.matchSubstringForPattern = step.shouldMatchSubstring
        genericTextRecognizer.setValidator(step.pattern, step.validationCallback)
        genericTextRecognizer.setCleaner(step.cleanRecognitionResultCallback)
        genericTextRecognizer.allowedSymbols = step.allowedSymbols
        genericTextRecognizer.textFilterStrategy = step.textFilterStrategy

        // -1 means the step has no own value, so a default for the filter strategy is used
        val shakeDelay = if (step.significantShakeDelay == -1L) {
            // Example: a delay of -1 with LicensePlateML gives 1000 ms, with Document it gives 0
            // ms, and an explicit 500 stays 500.
            if (step.textFilterStrategy != TextFilterStrategy.Document) {
                DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD
            } else {
                0L
            }
        } else {
            step.significantShakeDelay
        }
        pauseController.delayAfterMove = shakeDelay
        descriptionBinding.finderDescription.setText(step.guidanceText)
        binding.finderOverlay.zoomLevel = step.preferredZoom

        // -1.0 likewise means no step value. Plate and LCD strategies get 70dp, e.g. 210px at
        // density 3.0, and others get 40dp.
        val finderHeight: Float = if (step.unzoomedFinderHeight == -1.0f) {
            when (step.textFilterStrategy) {
                TextFilterStrategy.LcdDotMatrixDisplay,
                TextFilterStrategy.LicensePlateClassic,
                TextFilterStrategy.LicensePlateML -> {
                    70.0f
                }
                else -> 40.0f
            }
        } else {
            step.unzoomedFinderHeight
        }

        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, finderHeight, resources.displayMetrics).toInt())
        // The step's ratio replaces the initial 4:1 ratio from init.
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { lifecycleScope ->
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(lifecycleScope)
        }
    }

    // The placeholder covers the preview while permission is missing and is removed once it is
    // granted.
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    // Flash changes made while the camera is closed are ignored here and applied from flash.value
    // in doOnCameraOpened on the next open.
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        /**
         * Finder ratio used from construction until the first step supplies its own.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD = 1000L
    }

}
