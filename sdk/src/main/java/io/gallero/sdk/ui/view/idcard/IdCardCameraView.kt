/*
 * Shows the ID card camera preview with cancel, flash and permission-placeholder controls, and
 * forwards user actions and scan results to a Listener. A State object supplies streams for
 * permission, flash and camera closing; updateState subscribes to them and closeCamera disposes
 * them together. When the camera reports it has opened, setup waits a short delay. Then, if the
 * camera is still open and a scanner was set, it attaches a frame handler that calls back into
 * handle with each result. The cameraOpened flag stops delayed setup and flash changes from
 * touching a closed camera.
 */
package io.gallero.sdk.ui.view.idcard

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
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
import io.gallero.sdk.idcardscanner.IdCardScanner
import io.gallero.sdk.idcardscanner.IdCardScannerFrameHandler
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.idcard.databinding.GalleroSdkIdcardCameraViewBinding
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.idcard.IIdCardCameraView.Listener
import io.gallero.sdk.ui.view.idcard.IIdCardCameraView.State
import java.util.concurrent.atomic.AtomicBoolean

class IdCardCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IIdCardCameraView,
    IdCardScannerFrameHandler.ResultHandler {

    private var state: State = State.DEFAULT
    private var listener: Listener = Listener.NULL

    private var idcardScanner: IdCardScanner? = null
    private lateinit var idCardScannerFrameHandler: IdCardScannerFrameHandler

    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal lateinit var cameraBinding: GalleroSdkIdcardCameraViewBinding

    /**
     * Shared by the open callback, the delayed setup runnable and closeCamera; false means pending
     * setup or flash changes must be skipped.
     */
    private val cameraOpened = AtomicBoolean(false)
    /**
     * Collects the stream subscriptions so closeCamera can drop them at once; clear leaves the
     * container usable for the next updateState.
     */
    private val subscriptions = CompositeDisposable()

    init {
        cameraBinding = GalleroSdkIdcardCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = cameraBinding.cameraPermissionView

        cameraBinding.cancelBtn.setOnClickListener { listener.onCancelClicked() }
        cameraBinding.flashBtn.setOnClickListener { listener.onFlashClicked() }

        // Grant Permission:
        permissionBinding.enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }

        // Hide Flash button for devices without any flash:
        cameraBinding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                View.INVISIBLE
            }

        initCameraView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window closes the camera even without a cameraClosed signal.
        closeCamera()
    }

    override fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun updateState(newState: State) {
        state = newState
        // Subscriptions made for an earlier state stay in the container until closeCamera clears
        // them, so both states' streams feed the view until then.
        subscribeViews()
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the preview's orientation lock untouched.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> {
            }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun handle(result: FrameHandlerResult<IdScanResult, SdkLicenseError>): Boolean {
        // Each result, success or license error, goes straight to the listener, and false is
        // returned for each one.
        listener.idCardScanned(result)
        return false
    }

    /**
     * Must be set before the camera opens: the open callback reads it then, and if it is null no
     * frame handler is attached.
     */
    fun setIdScanner(idCardScanner: IdCardScanner) {
        this.idcardScanner = idCardScanner
    }

    fun setAcceptedDocumentTypes(documentTypes: java.util.ArrayList<IdScanResult.DocumentType>) {
        // Has no effect while no scanner is set, so call it after setIdScanner; the same holds for
        // the sharpness setter.
        this.idcardScanner?.acceptedDocumentTypes = documentTypes
    }

    fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        this.idcardScanner?.acceptedSharpnessScore = sharpnessAcceptanceFactor
    }

    private fun closeCamera() {
        // Cleared first so that a delayed setup still waiting to run, or a late flash value, sees
        // the camera as closed and does nothing.
        cameraOpened.set(false)
        cameraBinding.galleroCameraView.onPause()
        subscriptions.clear()
    }

    private fun initCameraView() {
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraBinding.galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                cameraOpened.set(true)
                idcardScanner?.let {
                    // Setup runs 300 ms after the open callback. The flag is checked again inside
                    // because closeCamera may run in that window.
                    cameraBinding.galleroCameraView.postDelayed({
                        if (!cameraOpened.get()) return@postDelayed
                        idCardScannerFrameHandler = IdCardScannerFrameHandler.attach(cameraBinding.galleroCameraView, it)
                        idCardScannerFrameHandler.addResultHandler(this@IdCardCameraView)
                        cameraBinding.galleroCameraView.setShutterSound(false)
                        cameraBinding.galleroCameraView.continuousFocus()
                        // Applies the current flash value before any stream update arrives;
                        // state.flash must already hold a value here.
                        cameraBinding.galleroCameraView.useFlash(state.flash.value!!)
                        listener.onCameraOpened()

                        // Flash changes are subscribed only after setup, and each one then passes
                        // through updateFlashState's guard.
                        subscriptions.add(
                            state.flash
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { flash -> updateFlashState(flash) })
                        )
                    }, CAMERA_OPENED_DELAY_MILLIS)
                }

            }
        })
    }

    private fun subscribeViews() {
        subscriptions.add(
            state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { granted ->
                    if (granted) {
                        // Resumes the camera preview only when permission is granted; the
                        // placeholder is updated in both cases.
                        cameraBinding.galleroCameraView.onResume()
                    }
                    updateCameraPermissionView(granted)
                })
        )

        subscriptions.add(
            state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Signal> {
                        // A cameraClosed signal pauses the camera and also disposes every
                        // subscription in the container, this one included.
                        closeCamera()
                    }
                )
        )
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) permissionBinding.cameraPermissionView.visibility = View.GONE
        else permissionBinding.cameraPermissionView.visibility = View.VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        if (cameraOpened.get()) {
            // Keeps the toggle and the torch in step; values that arrive while the camera is
            // closed are dropped, not queued.
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
