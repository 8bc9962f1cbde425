/*
 * Shows a camera preview with an MRZ finder overlay, feeds its frames to an MRZ scanner and passes
 * the recognitions to an attached view model. It also mirrors the model's camera, flash and
 * frame-gating flows onto the camera view. The click handlers set up in init read lateinit models,
 * so attachViewModel and attachPermissionViewModel must run before any click. initCameraView picks
 * the camera backend and registers the open callback that applies flash and focus. Flow
 * subscriptions need a view-tree lifecycle owner; without one they are skipped silently.
 */
package io.gallero.sdk.ui.view.mrz

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzCameraViewBinding
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The MRZ camera view of the view-model generation, used by the MRZ screen's configuration helper and the NFC
 * passport screen, whose `MRZNfcCameraView` extends it with its own layout ([getLayoutRes]) and permission view ([updateCameraPermissionView]).
 * It runs the current [MrzScanner] on the camera frames through [MrzScannerFrameHandler] and hands each result to the
 * view model as the older [io.gallero.mrzscanner.model.MRZRecognitionResult]; a licence refusal comes as a failure.
 */
open class MRZCameraView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs), IMRZCameraView, MrzScannerFrameHandler.ResultHandler {

    /**
     * Public so subclasses can reach the inflated views; the permission binding is the placeholder
     * nested in the camera layout, and the description binding is bound to the same root.
     */
    val cameraBinding: GalleroSdkMrzCameraViewBinding
    val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    val descriptionBinding: GalleroSdkMrzDescriptionViewBinding

    /**
     * Set only by the attach methods; a cancel or flash tap before attachViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IMRZCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Created in setMrzScanner; the stopNewFrames collector toggles its isEnabled.
     */
    private lateinit var mrzScannerFrameHandler: MrzScannerFrameHandler

    init {
        // getLayoutRes is an open call made during construction, so a subclass override runs
        // before the subclass's own fields exist and must return a constant.
        val root = LayoutInflater.from(context).inflate(getLayoutRes(), this, false)
        addView(root)
        cameraBinding = GalleroSdkMrzCameraViewBinding.bind(root)
        permissionBinding = cameraBinding.cameraPermissionView
        descriptionBinding = GalleroSdkMrzDescriptionViewBinding.bind(root)

        with(cameraBinding) {
            cancelView.setOnClickListener { viewModel.onCancelClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }
            val hasCameraFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            flashBtn.visibility = if (hasCameraFlash) View.VISIBLE else View.INVISIBLE
            finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)
            permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        }
    }

    /**
     * An override must still contain every view the bindings expect, since both bindings bind to
     * this root.
     */
    @LayoutRes
    protected open fun getLayoutRes(): Int = R.layout.gallero_sdk_mrz_camera_view

    /**
     * Closes the camera before the base detach, so the camera is released whenever the view leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        cameraBinding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: IMRZCameraView.ViewModel) {
        this.viewModel = viewModel
        // The order is required: the frame handler must exist before subscribeViews, because the
        // stopNewFrames collector writes to it.
        setMrzScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        // With no lifecycle owner, the placeholder is never updated and keeps its visibility from
        // the layout.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { owner ->
            viewModel.cameraPermissionGranted.onEach(::updateCameraPermissionView).launchIn(owner)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the orientation lock untouched.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /** The scanner's result for a frame, as the view model's result: nothing found and other errors are passed over. */
    override fun handle(result: Result<MrzScannerResult>, frame: FrameHandler.Frame): Boolean {
        val frameResult: FrameHandlerResult<io.gallero.mrzscanner.model.MRZRecognitionResult, SdkLicenseError> = when (result) {
            is Result.Success -> FrameHandlerResult.Success(result.data.toMRZRecognitionResult())
            is Result.InvalidLicenseError -> FrameHandlerResult.Failure(SdkLicenseError(result.message))
            else -> return false
        }
        viewModel.mrzCodeScanned(frameResult)
        return false
    }

    private fun setMrzScanner(mrzScanner: MrzScanner) {
        // The view registers itself, so handle receives each scan result.
        mrzScannerFrameHandler = MrzScannerFrameHandler.attach(cameraBinding.galleroCameraView, mrzScanner)
        mrzScannerFrameHandler.addResultHandler(this)
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        val cameraType = if (cameraUiSettings.useCameraX) {
            // CameraX is given the lifecycle owner when one is found; without one the camera type
            // is still set.
            findViewTreeLifecycleOwner()?.let { cameraBinding.galleroCameraView.lifecycleOwner = it }
            GalleroCameraContainerView.CameraType.CAMERA_X
        } else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        cameraBinding.galleroCameraView.setCameraType(cameraType)
        // FILL_IN is forced here, so setCameraPreviewMode only takes effect if it is called after
        // initCameraView.
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraBinding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    private fun doOnCameraOpened() {
        // Runs when the camera opens. Flash is reapplied from the model's current value, which
        // updateFlashState honours only while cameraOpened is true.
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun subscribeViews(viewModel: IMRZCameraView.ViewModel) {
        // Without a lifecycle owner none of the three collectors start, so pause/resume, frame
        // gating and flash never follow the model.
        val owner = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        viewModel.cameraOpened.onEach {
            if (it) cameraBinding.galleroCameraView.onResume() else cameraBinding.galleroCameraView.onPause()
        }.launchIn(owner)
        // The value is inverted: stopNewFrames true disables the handler, and false re-enables it.
        viewModel.stopNewFrames.onEach { stop -> mrzScannerFrameHandler.isEnabled = !stop }.launchIn(owner)
        viewModel.flash.onEach(::updateFlashState).launchIn(owner)
    }

    protected open fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        // Granted removes the placeholder from layout (GONE); denied shows it.
        permissionBinding.root.visibility = if (cameraPermissionGranted) View.GONE else View.VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes while the camera is closed are dropped. doOnCameraOpened applies the
        // current value on open, so a flash true emitted before opening turns the flash on at
        // open.
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }
}
