/*
 * Hosts the camera preview for text pattern scanning. It sends the scanner's results on to a view
 * model and drives the preview from the view model's state. Attaching the view model links the
 * scanner's frame handler to the camera view and starts collecting the view model's flows. After
 * that, each scan result passes the shake pause check before it reaches the word box preview and
 * the view model. The order of calls matters: the view model must be attached before any button is
 * clicked or the camera opens, because both paths read the lateinit view model. The flows are
 * collected only if a view-tree lifecycle owner is found when the attach methods run.
 */
package io.gallero.sdk.ui.view.textpattern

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
import io.gallero.common.Result
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkTextPatternScannerCameraViewBinding
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkTextPatternScannerDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.textpattern.TextPatternScannerResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class TextPatternCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ITextPatternScannerCameraView, TextPatternScannerFrameHandler.ResultHandler {

    private var textPatternScanner: TextPatternScanner? = null

    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Inflated with attachToRoot true, so the layout becomes this view's child. It is declared
     * before the init block, so the bindings there can already use it.
     */
    internal var binding = GalleroSdkTextPatternScannerCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal var descriptionBinding: GalleroSdkTextPatternScannerDescriptionViewBinding
    /**
     * Set by setTextPatternScanner. attachViewModel calls that before subscribeViews, because the
     * stopNewFrames collector writes to this handler.
     */
    private lateinit var frameHandler: TextPatternScannerFrameHandler
    /**
     * Read by the click listeners, handle and updateFlashState; using any of them before
     * attachViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ITextPatternScannerCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Its check gates every scan result in handle. configureScannerForStep sets its delayAfterMove
     * for each step.
     */
    private val pauseController = ShakePauseController(context)

    init {
        permissionBinding = binding.cameraPermissionView

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
        // Binds the description layout's views from the same root, so finderDescription resolves
        // inside the inflated layout.
        descriptionBinding = GalleroSdkTextPatternScannerDescriptionViewBinding.bind(binding.root)

        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }

        binding.galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)

        // Starting finder height of 40 dp, converted to pixels; at density 2.625 that is 40 ×
        // 2.625 = 105 px. configureScannerForStep replaces it with each step's height.
        binding.finderOverlay.setFixedFinderHeight(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, resources.displayMetrics).toInt()
        )
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        // INVISIBLE rather than GONE, so the toolbar layout keeps the button's space on devices
        // without a flash.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE


        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    private fun setTextPatternScanner(scanner: TextPatternScanner) {
        textPatternScanner = scanner
        // Registers the scanner on the camera view; the returned handler then calls handle on this
        // view for each result.
        frameHandler = TextPatternScannerFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // Closes the camera before pausing shake detection and before the superclass detaches.
        binding.galleroCameraView.onCloseCamera()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: ITextPatternScannerCameraView.ViewModel) {
        this.viewModel = viewModel
        setTextPatternScanner(this.viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * Results are acted on only while pauseController.check passes, so frames taken during or just
     * after a shake are ignored. A success updates the word box overlay through post, which runs
     * on the UI thread, and also reports the data to the view model.
     */
    override fun handle(result: Result<TextPatternScannerResult>, frame: FrameHandler.Frame): Boolean {
        if (pauseController.check()) {
            when (result) {
                is Result.Success -> {
                    post {
                        binding.wordboxPreview.updateCharacters(result.data.wordBoxes)
                    }
                    viewModel.textScanned(FrameHandlerResult.Success(result.data))
                }
                // The frame handler reports the engine's Result: a refused licence goes on as the
                // view model's failure, other errors are dropped like an empty frame.
                is Result.InvalidLicenseError -> viewModel.textScanned(FrameHandlerResult.Failure(SdkLicenseError(result.message)))
                else -> {}
            }
        }
        // Returns false for every result, whether it was used or not.
        return false
    }

    /**
     * Locks the camera to portrait or landscape orientation; any other mode leaves the orientation unlocked.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {
                // do nothing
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
     * Picks the camera backend. CameraX is also given the view-tree lifecycle owner, which is
     * skipped when none is found. Every camera open then calls doOnCameraOpened.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {

                with(findViewTreeLifecycleOwner()) {
                    if (this != null) {
                        binding.galleroCameraView.lifecycleOwner = this
                    }
                }

                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )

        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback {
            doOnCameraOpened()
        }
    }


    /**
     * Turns off the shutter sound, enables continuous focus and applies the current flash value,
     * since flash changes made before the camera opened were ignored by updateFlashState. It then
     * adds a handler that copies each frame's size, orientation and finder rectangle into the word
     * box preview, so word boxes are mapped onto the right frame geometry; it returns false.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        updateFlashState(viewModel.flash.value)

        binding.galleroCameraView.addFrameHandler(object : FrameHandler() {

            override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                binding.wordboxPreview.frameWidth = previewFrame.width
                binding.wordboxPreview.frameHeight = previewFrame.height
                binding.wordboxPreview.frameOrientation = previewFrame.frameOrientation
                binding.wordboxPreview.finderRect = previewFrame.finderRect
                return false
            }
        })
    }

    /**
     * Each collector runs in the lifecycle owner's lifecycleScope, so it stops when that lifecycle
     * is destroyed.
     */
    private fun subscribeViews(viewModel: ITextPatternScannerCameraView.ViewModel) {
        with(findViewTreeLifecycleOwner()) {
            if (this != null) {
                val uiScope = lifecycleScope

                // True resumes the camera preview, false pauses it.
                viewModel.cameraOpened.onEach { cameraOpened ->
                    if (cameraOpened) {
                        binding.galleroCameraView.onResume()
                    } else {
                        binding.galleroCameraView.onPause()
                    }
                }.launchIn(uiScope)

                viewModel.flash.onEach { flashToggled ->
                    updateFlashState(flashToggled)
                }.launchIn(uiScope)

                // Stopping frames only disables the scanner's handler; the geometry handler from
                // doOnCameraOpened keeps running.
                viewModel.stopNewFrames.onEach { stopFrames ->
                    frameHandler.isEnabled = !stopFrames
                }.launchIn(uiScope)

                // A null step leaves the current finder and guidance settings unchanged.
                viewModel.currentStep.onEach { currentStep ->
                    currentStep?.let { configureScannerForStep(it) }
                }.launchIn(uiScope)
            }
        }
    }

    /**
     * Replaces the defaults set in init with the step's values. For example, an
     * unzoomedFinderHeight of 50 at density 2 gives a finder 100 px high.
     */
    fun configureScannerForStep(step: TextPatternScannerStep) {
        pauseController.delayAfterMove = step.significantShakeDelay
        descriptionBinding.finderDescription.setText(step.guidanceText)
        binding.finderOverlay.zoomLevel = step.preferredZoom

        val unzoomedFinderHeight = step.unzoomedFinderHeight
        binding.finderOverlay.setFixedFinderHeight(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                unzoomedFinderHeight,
                resources.displayMetrics
            ).toInt()
        )

        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    /**
     * The permission placeholder is updated only after this view model is attached and only if a
     * lifecycle owner is found.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        with(findViewTreeLifecycleOwner()) {
            if (this != null) {
                val uiScope = lifecycleScope
                viewModel.cameraPermissionGranted.onEach { cameraPermissionGranted ->
                    updateCameraPermissionView(cameraPermissionGranted)
                }.launchIn(uiScope)
            }
        }
    }

    /**
     * Shows the placeholder, with its enable-camera button, whenever the permission is not
     * granted.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing while the camera is closed. Both the button state and the torch stay unchanged
     * until doOnCameraOpened applies the flash value again.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        /**
         * Finder aspect ratio used until a step supplies its own.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
        /**
         * Physical zoom set on the camera view in init.
         */
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
    }
}
