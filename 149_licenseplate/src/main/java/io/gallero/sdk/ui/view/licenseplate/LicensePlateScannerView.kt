/*
 * Shows a camera preview with a finder overlay for license plates, passes frames to a scanner and
 * forwards scan results to a listener. The constructor inflates the layout, routes button taps to
 * the listener, sizes the finder and registers a camera-open callback. Once the camera opens, a
 * delayed block attaches a frame handler to the scanner and subscribes to flash state. updateState
 * stores the state and subscribes to its permission and close streams. Because the delayed block
 * reads state, setLicensePlateScanner and updateState must be called before the camera opens.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Camera view that scans license plates and reports the results to its listener.
 */
class LicensePlateScannerView(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs),
        ILicensePlateScannerView,
        LicensePlateScannerFrameHandler.ResultHandler {

    /**
     * Assigned only in updateState and read by subscribeViews and the delayed camera-open block,
     * so updateState must run before either.
     */
    private lateinit var state: ILicensePlateScannerView.State

    private var listener: ILicensePlateScannerView.Listener = ILicensePlateScannerView.Listener.NULL

    private var licensePlateScanner: LicensePlateScanner? = null
    /**
     * Assigned only when a scanner was set before the camera opened; handle and onRetryClicked
     * read it.
     */
    private lateinit var frameHandler: LicensePlateScannerFrameHandler

    /**
     * Set true when the camera opens and false in closeCamera; updateFlashState ignores changes
     * while it is false.
     */
    private val cameraOpened = AtomicBoolean(false)
    /**
     * Holds every state subscription; closeCamera clears them, so new ones exist only after the
     * camera reopens or updateState is called again.
     */
    private val subscriptions = CompositeDisposable()
    private val pauseController = ShakePauseController(context)

    internal var binding : GalleroSdkLicensePlateCameraViewBinding
    internal var permissionBinding : GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        binding = GalleroSdkLicensePlateCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView

        binding.cancelBtn.setOnClickListener {
            listener.onCancelClicked()
        }

        binding.flashBtn.setOnClickListener {
            listener.onFlashClicked()
        }

        permissionBinding.enableCameraBtn.setOnClickListener {
            listener.onActivateCameraPermission()
        }

        binding.finderOverlay.setZoomLevel(DEFAULT_ZOOM_LEVEL)
        // Converts the 70 dp finder height to pixels, e.g. 140 px at a display density of 2.0.
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FINDER_HEIGHT, resources.displayMetrics).toInt())
        // A 4:1 ratio gives a wide, short strip that suits a license plate.
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE

        // Sets the 1000 ms pause after device movement; setSignificantShakeDelay can replace it.
        pauseController.delayAfterMove = DEFAULT_SHAKE_DELAY_LICENSE_PLATE

        initCameraView()
    }

    internal fun setLicensePlateScanner(recognizer: LicensePlateScanner) {
        licensePlateScanner = recognizer
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
        pauseController.onPause()
    }

    override fun setListener(listener: ILicensePlateScannerView.Listener) {
        this.listener = listener
    }

    override fun updateState(newState: ILicensePlateScannerView.State) {
        this.state = newState
        subscribeViews()
    }

    /**
     * Results are forwarded only while pauseController.check() passes. A successful, validated
     * scan disables the frame handler so no further results arrive until onRetryClicked re-enables
     * it. Always returns false.
     */
    override fun handle(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {
        if (pauseController.check()) {
            listener.licensePlateScanned(result)
            if (result is FrameHandlerResult.Success && result.value.validationSuccessful) {
                frameHandler.setEnabled(false)
            }
        }
        return false
    }


    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Modes other than PORTRAIT and LANDSCAPE leave the camera orientation unchanged.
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

    /**
     * Stops the preview and drops queued recognition work, so no stale frames produce results
     * while a result awaits confirmation.
     */
    override fun onConfirmationPending() {
        binding.galleroCameraView.stopPreview()
        licensePlateScanner?.cleanRecognitionQueue()
    }

    /**
     * Undoes onConfirmationPending and the disabling done in handle, so scanning resumes.
     */
    override fun onRetryClicked() {
        binding.galleroCameraView.startPreview()
        frameHandler.setEnabled(true)
    }

    private fun closeCamera() {
        // Marking the camera closed first makes later flash emissions no-ops.
        cameraOpened.set(false)
        binding.galleroCameraView.onPause()
        subscriptions.clear()
    }


    private fun initCameraView() {
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                cameraOpened.set(true)
                // Waits 300 ms after the camera opens before attaching the frame handler and
                // applying camera settings.
                binding.galleroCameraView.postDelayed({
                    // With no scanner set, no frame handler is attached and no results are
                    // produced.
                    licensePlateScanner?.let {
                        frameHandler = LicensePlateScannerFrameHandler.attach(binding.galleroCameraView, it)
                        frameHandler.addResultHandler(this@LicensePlateScannerView)
                    }

                    binding.galleroCameraView.setShutterSound(false)
                    binding.galleroCameraView.continuousFocus()
                    // Applies the current flash value at once; the non-null assertion throws if
                    // the flash stream holds no value yet.
                    binding.galleroCameraView.useFlash(state.flash.value!!)

                    // Later flash emissions update both the toggle button and the camera.
                    subscriptions.add(state.flash
                        .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { updateFlashState(it) }))

                }, CAMERA_OPENED_DELAY_MILLIS)
            }
        })
    }

    /**
     * Each call adds new subscriptions without removing earlier ones, so repeated updateState
     * calls leave several active until closeCamera clears them.
     */
    private fun subscribeViews() {
        subscriptions.add(state.cameraPermissionGranted
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it) {
                    // Only a granted permission resumes the camera; a denial just shows the
                    // placeholder.
                    binding.galleroCameraView.onResume()
                }
                updateCameraPermissionView(it)
            }))

        // A cameraClosed emission closes the camera, which also clears this and every other
        // subscription.
        subscriptions.add(state.cameraClosed.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { closeCamera() }))
    }


    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }


    private fun updateFlashState(flash: Boolean) {
        // Flash changes that arrive before the camera opens or after it closes are dropped.
        if (cameraOpened.get()) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Overrides the default delay set in the constructor.
     */
    internal fun setSignificantShakeDelay(delay: Long) {
        pauseController.delayAfterMove = delay
    }

    companion object {

        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        private const val DEFAULT_FINDER_HEIGHT = 70.0f
        private val DEFAULT_ASPECT_RATIO = FinderAspectRatio(4.0, 1.0)
        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE = 1000L
    }
}
