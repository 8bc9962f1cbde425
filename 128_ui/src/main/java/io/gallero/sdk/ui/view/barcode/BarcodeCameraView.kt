/*
 * A barcode-scanning camera widget that inflates its own layout, forwards button taps and scan
 * results to a listener, and drives a GalleroCameraView from a bound state object. bindState
 * subscribes on the main thread to the state's permission and close streams. A granted permission
 * resumes the preview, and a close event pauses it and drops every subscription. When the camera
 * reports it has opened, a delayed step attaches a barcode frame handler, applies the stored
 * format and orientation, and starts following the flash stream. Format and orientation therefore
 * take effect only if they are set before that step runs.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.barcode_camera_view.view.*
import net.syvodor.snap.camera.CameraOpenCallback
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.camera.GalleroCameraView

class BarcodeCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), BarcodeScannerView, BarcodeDetectorFrameHandler.ResultHandler {

    /**
     * Holds the empty state until bindState replaces it; the delayed open step reads its flash
     * value either way.
     */
    private var state: BarcodeScannerViewState = BarcodeScannerViewState.empty()
    /**
     * The no-op default means taps and results that arrive before setListener go nowhere.
     */
    private var listener: BarcodeScannerListener = BarcodeScannerListener.NoOpBarcodeScannerListener.noOpListener()
    /**
     * Assigned only inside the delayed open step, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    private var cameraOrientationMode: CameraOrientationMode? = null
    private var barcodeFormat: BarcodeFormat? = null
    /**
     * True from camera open until release; updateFlash ignores flash emissions while it is false.
     */
    private val cameraReady = AtomicBoolean(false)
    /**
     * Collects every state subscription, including the flash one added at open, so that
     * releaseCamera can clear them together.
     */
    private val disposables = CompositeDisposable()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseCamera()
    }

    init {
        // attachToRoot is true, so the layout's children sit directly under this FrameLayout,
        // where the synthetic view references find them.
        LayoutInflater.from(context).inflate(R.layout.barcode_camera_view, this, true)
        cancelBtn.setOnClickListener {
            listener.onCancelSnapping()
        }
        flashBtn.setOnClickListener {
            listener.onFlashToggled()
        }
        enableCameraBtn.setOnClickListener {
            listener.onPermissionSettingsRequested()
        }
        configureCamera()
    }

    override fun setListener(listener: BarcodeScannerListener) {
        this.listener = listener
    }

    override fun bindState(state: BarcodeScannerViewState) {
        this.state = state
        // Earlier subscriptions are not cleared here, so streams from a previously bound state
        // stay active until releaseCamera runs.
        subscribeToState()
    }

    override fun handleResult(recognitionResult: BarcodeScanningResult?): Boolean {
        listener.onBarcodeScanned(recognitionResult)
        // Forwards every result, null included, and always returns false.
        return false
    }

    companion object {
        /**
         * Milliseconds between the open callback and the remaining camera setup.
         */
        private const val openDelayMillis = 300L
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        this.cameraOrientationMode = cameraOrientationMode
        // The hard lock turns on at once, but the portrait or landscape direction is applied only
        // in the open step.
        galleroCameraView.setOrientationHardLock(true)
    }

    override fun setBarcodeFormat(barcodeFormat: BarcodeFormat) {
        this.barcodeFormat = barcodeFormat
    }

    private fun releaseCamera() {
        // After release, the flash stream must be subscribed again by a later camera open before
        // it can drive the flash.
        cameraReady.set(false)
        galleroCameraView.onPause()
        disposables.clear()
    }

    private fun configureCamera() {
        galleroCameraView.previewMode = CameraPreviewMode.FILL_IN
        galleroCameraView.cameraOpenCallback = CameraOpenListener(view = this)
    }

    private fun subscribeToState() {
        disposables.add(state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PermissionGrantedConsumer(view = this))
        )

        disposables.add(state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReleaseConsumer(view = this))
        )
    }

    // The permission hint is only shown when the system suggests a rationale.
    private fun updatePermissionView(isGranted: Boolean) {
        if (isGranted) {
            cameraPermissionView.visibility = View.GONE
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.CAMERA)) {
            cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlash(isFlashOn: Boolean) {
        if (cameraReady.get()) {
            (flashBtn as CheckableFrameLayout).isChecked = isFlashOn
            galleroCameraView.useFlash(isFlashOn)
        }
    }

    private class PermissionGrantedConsumer(private val view: BarcodeCameraView) : Consumer<Boolean> {

        override fun accept(isGranted: Boolean) = handleGranted(isGranted)

        private fun handleGranted(isGranted: Boolean) {
            if (isGranted) {
                // Only a true emission resumes the preview, while both values update the
                // permission hint.
                view.galleroCameraView.onResume()
            }

            view.updatePermissionView(isGranted)
        }
    }


    private class ReleaseConsumer(private val view: BarcodeCameraView) : Consumer<InstanceHolder> {

        /**
         * The payload is ignored, so any emission releases the camera.
         */
        override fun accept(event : InstanceHolder) = handleEvent()

        private fun handleEvent() {
            view.releaseCamera()
        }
    }

    private class CameraOpenListener(private val view: BarcodeCameraView) : CameraOpenCallback {

        override fun onCameraOpened() {
            view.cameraReady.set(true)

            // Finish the camera setup shortly after the camera has opened.
            view.galleroCameraView.postDelayed({
                // A new handler and GalleroSDK are created from the application context each time
                // the camera opens.
                view.barcodeDetectorFrameHandler = BarcodeDetectorFrameHandler.attach(view.galleroCameraView, GalleroSDK(view.context.applicationContext as Application))

                view.barcodeFormat?.let {
                    view.barcodeDetectorFrameHandler.setBarcodeFormat(it)
                }

                view.barcodeDetectorFrameHandler.addResultHandler(view)

                // A null mode leaves the orientation direction unlocked.
                view.cameraOrientationMode?.let {
                    when (it) {
                        CameraOrientationMode.PORTRAIT -> {
                            view.galleroCameraView.lockToPortrait()
                        }
                        CameraOrientationMode.LANDSCAPE -> {
                            view.galleroCameraView.lockToLandscape()
                        }
                    }
                }

                view.galleroCameraView.setAutoFocusSound(false)
                // The shutter-sound call is made only on API 17 or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.galleroCameraView.setShutterSound(false)
                }
                view.galleroCameraView.continuousFocus()
                // Uses the current flash value so the camera starts in the state's setting before
                // the subscription below delivers changes.
                view.galleroCameraView.useFlash(view.state.flash.value)
                view.listener.onCameraClosed()

                // This subscription starts after cameraReady is true, so updateFlash applies each
                // emission.
                view.disposables.add(view.state.flash
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { view.updateFlash(it) })
            }, openDelayMillis)
        }

    }
}
