/*
 * Shows a camera preview with cancel, flash and camera-permission buttons, runs a barcode detector
 * on the preview and passes each result to a listener. Setup runs in a fixed order: init inflates
 * the layout, wires the buttons and registers a camera-open callback. updateState then subscribes
 * to the state's permission and close streams, and a granted permission resumes the camera. About
 * 300 ms after the camera opens, the detector is attached and the flash subscription starts. The
 * cameraOpened flag and the two disposable containers are shared state, and closeCamera resets all
 * three.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.SilentBarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.atomic.AtomicBoolean
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.GalleroCameraView

class BarcodeCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IBarcodeCameraView, BarcodeDetectorFrameHandler.ResultHandler {

    /**
     * Set true by the open callback and false by closeCamera; the delayed setup and
     * updateFlashState check it so neither acts on a closed camera.
     */
    private val cameraOpened = AtomicBoolean(false)
    /**
     * The NULL listener lets button clicks and detector results arrive safely before setListener
     * is called.
     */
    private var listener: IBarcodeCameraView.Listener = IBarcodeCameraView.Listener.NULL
    private var state: IBarcodeCameraView.State = IBarcodeCameraView.State.DEFAULT
    /**
     * Read only when the detector is attached, so a filter set later reaches the next attach, not
     * the current one; null passes no filter.
     */
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null

    /**
     * Assigned anew inside the delayed setup on every camera open.
     */
    private lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    /**
     * subscribtions holds the flash subscription made at camera open; stateSubscribtions holds
     * those from subscribeViews; closeCamera clears both.
     */
    private val subscribtions = CompositeDisposable()
    private val stateSubscribtions = CompositeDisposable()

    // the views of barcode_camera_view (formerly reached through kotlin-android-extensions synthetics)
    private val galleroCameraView: GalleroCameraView get() = findViewById(R.id.galleroCameraView)
    /**
     * Each getter calls findViewById on every access, so they work only after the layout is
     * inflated in init.
     */
    private val cancelBtn: View get() = findViewById(R.id.cancelBtn)
    private val flashBtn: View get() = findViewById(R.id.flashBtn)
    private val enableCameraBtn: View get() = findViewById(R.id.enableCameraBtn)
    private val cameraPermissionView: View get() = findViewById(R.id.cameraPermissionView)

    init {
        // Must run before the button wiring, since the getters look up views in this inflated
        // tree.
        LayoutInflater.from(context).inflate(R.layout.barcode_camera_view, this, true)
        cancelBtn.setOnClickListener { listener.onCancelClicked() }
        flashBtn.setOnClickListener { listener.onFlashClicked() }
        enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }
        initCameraView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closing here stops pending setup and stream callbacks from touching a detached view.
        closeCamera()
    }

    override fun setListener(listener: IBarcodeCameraView.Listener) {
        this.listener = listener
    }

    override fun updateState(newState: IBarcodeCameraView.State) {
        state = newState
        // Resubscribes to the new state's permission and close streams; the flash subscription
        // keeps following the state current at camera open until the camera closes.
        subscribeViews()
    }

    override fun handleResult(detectedBarcode: BarcodeScanningResult?): Boolean {
        // Every result, including null, goes to the listener, and false is returned in all cases.
        listener.barcodeScanned(detectedBarcode)
        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> galleroCameraView.lockToLandscape(true)
            else -> {
            }
        }
    }

    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        barcodeFormatsFilter = barcodeFormats
    }

    private fun closeCamera() {
        cameraOpened.set(false)
        galleroCameraView.onPause()
        subscribtions.clear()
        stateSubscribtions.clear()
    }

    private fun initCameraView() {
        galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                cameraOpened.set(true)

                // Example: the camera opens at time t and setup runs at t+300 ms; if closeCamera
                // ran in between, the flag is false and setup is skipped.
                galleroCameraView.postDelayed({
                    if (!cameraOpened.get()) return@postDelayed
                    val galleroSDK = GalleroSDK(context.applicationContext as Application)
                    barcodeDetectorFrameHandler = SilentBarcodeDetectorFrameHandler.attach(galleroCameraView, galleroSDK)
                    barcodeFormatsFilter?.let {
                        barcodeDetectorFrameHandler.setBarcodeFormatsFilter(it)
                    }
                    barcodeDetectorFrameHandler.addResultHandler(this@BarcodeCameraView)

                    /** Shutter sound can only be disabled on SDK >= 17 */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        galleroCameraView.setShutterSound(false)
                    }
                    galleroCameraView.continuousFocus()
                    // Applies the flash value the state already holds before the subscription
                    // below delivers changes.
                    galleroCameraView.useFlash(this@BarcodeCameraView.state.flash.value)
                    listener.onCameraOpened()
                    subscribtions.add(state.flash
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { flash -> updateFlashState(flash) })
                }, CAMERA_OPENED_DELAY_MILLIS)
            }
        })
    }

    private fun subscribeViews() {
        // Clearing first stops repeated updateState calls from stacking duplicate subscriptions.
        stateSubscribtions.clear()
        stateSubscribtions.add(state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted ->
                    if (granted) {
                        // The camera resumes only once permission is granted; a false value leaves
                        // it paused.
                        galleroCameraView.onResume()
                    }
                    updateCameraPermissionView(granted)
                })

        stateSubscribtions.add(state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { closeCamera() })
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            cameraPermissionView.visibility = View.GONE
            return
        }
        val context = context
        // When no rationale should be shown, the permission view keeps whatever visibility it
        // already had.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.CAMERA)) {
            cameraPermissionView.visibility = View.VISIBLE
        }
    }

    internal fun updateFlashState(flash: Boolean) {
        // Flash changes before the camera opens are ignored; the value is applied at setup from
        // state.flash.value.
        if (cameraOpened.get()) {
            (flashBtn as CheckableFrameLayout).isChecked = flash
            galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        private val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
