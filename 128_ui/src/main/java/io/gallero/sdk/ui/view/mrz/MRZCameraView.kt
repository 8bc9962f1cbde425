/*
 * Hosts a camera preview for MRZ scanning, forwards button taps and recognition results to a
 * listener, and starts or stops the camera in response to reactive state. The init block inflates
 * the layout, wires the buttons and registers CameraOpenedHandler. applyState subscribes on the
 * main thread to the permission and closed subjects. When the camera reports it is open, a
 * SetupScannerTask is posted with a delay; it attaches the MRZ frame handler, locks orientation,
 * sets sounds, focus and flash, then subscribes to flash changes. stopCamera runs on detach or
 * when the closed subject emits; it pauses the preview, cancels any pending setup task and clears
 * every subscription.
 */
package io.gallero.sdk.ui.view.mrz

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import net.syvodor.snap.camera.CameraOpenCallback
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.camera.GalleroCameraView
import net.syvodor.snap.mrzscanner.MRZScannerFrameHandler
import java.util.concurrent.atomic.AtomicBoolean

class MRZCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), MRZScannerView, MRZScannerFrameHandler.ResultHandler {
    /**
     * Starts with the value from getNoOp(), so the button handlers and handleResult can call it
     * without null checks before setListener runs.
     */
    private var listener = MRZScannerView.MRZScannerListener.getNoOp()
    private var cameraOrientationMode: CameraOrientationMode? = null
    /**
     * Assigned only inside SetupScannerTask.run, so reading it before the camera has opened and
     * the delay has passed throws UninitializedPropertyAccessException.
     */
    private lateinit var mrzScannerFrameHandler: MRZScannerFrameHandler
    private var state = MRZScannerView.MRZScannerState.getDefault()
    /**
     * Set to true in onCameraOpened and to false in stopCamera; setFlashState ignores flash values
     * while it is false.
     */
    private val cameraOpened = AtomicBoolean(false)
    private val disposables = CompositeDisposable()
    /**
     * Keeps the posted setup runnable so that stopCamera can remove it from the camera view's
     * queue before it runs.
     */
    private var pendingSetupTask: Runnable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCamera()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.mrz_camera_view, this, true)

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { listener.onCancelSnapping() }

        findViewById<CheckableFrameLayout>(R.id.flashBtn).setOnClickListener { listener.onFlashToggled() }

        findViewById<Button>(R.id.enableCameraBtn).setOnClickListener { listener.onPermissionSettingsRequested() }

        findViewById<GalleroCameraView>(R.id.galleroCameraView).setPreviewMode(CameraPreviewMode.FILL_IN)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setCameraOpenCallback(CameraOpenedHandler(this))
    }

    override fun setListener(listener: MRZScannerView.MRZScannerListener) {
        this.listener = listener
    }

    override fun applyState(newState: MRZScannerView.MRZScannerState) {
        state = newState
        // New subscriptions are added to disposables, which only stopCamera clears.
        subscribeToStateChanges()
    }

    override fun handleResult(result: MRZRecognitionResult?): Boolean {
        // The listener receives every result passed in, including null.
        listener.onMRZCodeScanned(result)

        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        this.cameraOrientationMode = cameraOrientationMode
        // The stored mode is applied later in SetupScannerTask, but the hard lock is switched on
        // right away.
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setOrientationHardLock(true)
    }

    private fun stopCamera() {
        cameraOpened.set(false)

        findViewById<GalleroCameraView>(R.id.galleroCameraView).onPause()
        // Without this removal, a stop inside the 300 ms window would still attach the scanner and
        // subscribe to flash after the camera was paused.
        pendingSetupTask?.let { findViewById<GalleroCameraView>(R.id.galleroCameraView).removeCallbacks(it) }
        pendingSetupTask = null
        // clear() disposes the permission, closed and flash subscriptions but keeps the container
        // usable for later additions.
        disposables.clear()
    }

    private fun startCamera() {
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setPreviewMode(CameraPreviewMode.FILL_IN)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setCameraOpenCallback(CameraOpenedHandler(this))
    }

    private fun subscribeToStateChanges() {
        disposables.add(state.cameraPermissionGrantedSubject
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PermissionConsumer(this)))
        disposables.add(state.cameraClosedSubject
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StopConsumer(this)))
    }

    private fun showCameraPermission(show: Boolean) {
        if (show) {
            // A true value means permission is granted, so the permission prompt is hidden.
            findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = GONE
        } else {
            // Casting context to Activity requires this view to be inflated with an Activity
            // context. When permission is missing and no rationale should be shown, the prompt's
            // visibility is left unchanged.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.CAMERA)) {
                findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = VISIBLE
            }
        }
    }

    private fun setFlashState(flash: Boolean) {
        // Values that arrive before the camera opens are dropped; SetupScannerTask applies the
        // current flash value directly once the camera is set up.
        if (cameraOpened.get()) {
            findViewById<CheckableFrameLayout>(R.id.flashBtn).isChecked = flash

            findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(flash)
        }
    }

    companion object {
        // Delay between the camera opening and attaching the MRZ scanner
        private val openDelayMillis = 300L
    }

    private class CameraOpenedHandler(private val view: MRZCameraView) : CameraOpenCallback {

        private class SetupScannerTask(private val view: MRZCameraView) : Runnable {
            override fun run() {
                // A new GalleroSDK is built from the application context each time the task runs.
                val sdk = GalleroSDK(view.context.applicationContext as Application)
                view.mrzScannerFrameHandler =
                    MRZScannerFrameHandler.attach(view.findViewById(R.id.galleroCameraView), sdk.mrzScanner())
                view.mrzScannerFrameHandler.addResultHandler(view)

                // The when has no else branch, so a null mode, when setCameraOrientationMode was
                // never called, leaves orientation unlocked.
                when (view.cameraOrientationMode) {
                    CameraOrientationMode.PORTRAIT -> view.findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToPortrait()
                    CameraOrientationMode.LANDSCAPE -> view.findViewById<GalleroCameraView>(
                        R.id.galleroCameraView
                    ).lockToLandscape()
                }

                view.findViewById<GalleroCameraView>(R.id.galleroCameraView).setAutoFocusSound(false)

                // The shutter sound is turned off only on API 17 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.findViewById<GalleroCameraView>(R.id.galleroCameraView).setShutterSound(false)
                }

                view.findViewById<GalleroCameraView>(R.id.galleroCameraView).continuousFocus()
                // Applies the current flash value once; the subscription below handles later
                // changes.
                view.findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(view.state.flash.value)

                view.listener.onCameraOpened()
                view.disposables.add(view.state.flash
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FlashConsumer(view)))
            }

            private class FlashConsumer constructor(private val view: MRZCameraView) : Consumer<Boolean> {
                override fun accept(value: Boolean?) {
                    // The !! throws NullPointerException if the stream ever emits null.
                    applyFlash(value!!)
                }

                private fun applyFlash(value: Boolean) {
                    view.setFlashState(value)
                }
            }
        }

        override fun onCameraOpened() {
            // Set before the delay, so setFlashState already accepts values during the 300 ms
            // wait.
            view.cameraOpened.set(true)
            val task = SetupScannerTask(view)
            view.pendingSetupTask = task
            view.findViewById<GalleroCameraView>(R.id.galleroCameraView)
                .postDelayed(task, MRZCameraView.openDelayMillis)
        }
    }

    private class PermissionConsumer constructor(private val view: MRZCameraView) : Consumer<Boolean> {
        override fun accept(value: Boolean?) {
            applyPermission(value!!)
        }

        private fun applyPermission(value: Boolean) {
            // A true value resumes the preview; a false value does not pause it, and only the
            // permission prompt changes.
            if (value) view.findViewById<GalleroCameraView>(R.id.galleroCameraView).onResume()
            view.showCameraPermission(value)
        }
    }

    private class StopConsumer constructor(private val view: MRZCameraView) : Consumer<InstanceHolder> {
        override fun accept(value: InstanceHolder?) {
            // Any emission stops the camera, whatever the InstanceHolder value is.
            stopCamera()
        }

        private fun stopCamera() {
            view.stopCamera()
        }
    }
}
