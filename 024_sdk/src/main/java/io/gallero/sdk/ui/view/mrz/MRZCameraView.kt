/*
 * A camera view for MRZ scanning that passes button clicks and scan results to a listener. After
 * inflation it sets up the preview and waits for the camera-open callback. A short delay later it
 * attaches a silent MRZ frame handler, applies the flash state and subscribes to flash changes.
 * updateState swaps in a State and subscribes to its permission and camera-closed streams. All
 * subscriptions share one CompositeDisposable, which closeCamera clears.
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
import android.view.View
import android.widget.FrameLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.mrz_camera_view.view.*

import net.syvodor.snap.camera.CameraOpenCallback
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.mrzscanner.MRZScannerFrameHandler
import net.syvodor.snap.mrzscanner.SilentMRZScannerFrameHandler

class MRZCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IMRZCameraView, MRZScannerFrameHandler.ResultHandler {

    /**
     * The delayed open runnable reads whichever State is current when it runs, not the one present
     * at open time.
     */
    private var state: State = State.DEFAULT
    private var listener: IMRZCameraView.Listener = IMRZCameraView.Listener.NULL
    private lateinit var mrzScannerFrameHandler: MRZScannerFrameHandler
    /**
     * Set true by the open callback and false by closeCamera. updateFlashState checks it so flash
     * is never applied while the camera is closed.
     */
    private val cameraOpened = AtomicBoolean(false)

    /**
     * Holds the subscriptions from both initCameraView and subscribeViews. clear() disposes them
     * but leaves the container open for later adds.
     */
    private val subscribtions = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.mrz_camera_view, this, true)
        cancelBtn.setOnClickListener { listener.onCancelClicked() }
        flashBtn.setOnClickListener { listener.onFlashClicked() }
        enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }
        initCameraView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    override fun setListener(listener: IMRZCameraView.Listener) {
        this.listener = listener
    }

    /**
     * Subscriptions from an earlier State stay in subscribtions until closeCamera clears them.
     */
    override fun updateState(newState: State) {
        this.state = newState
        subscribeViews()
    }

    /**
     * The result, which may be null, is passed on unchanged. The frame handler always gets false
     * back.
     */
    override fun handleResult(recognitionResult: MRZRecognitionResult?): Boolean {
        listener.mrzCodeScanned(recognitionResult)
        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> galleroCameraView.lockToLandscape(true)
        }
    }

    /**
     * The flag is reset before pausing, so flash emissions arriving during shutdown are ignored.
     */
    private fun closeCamera() {
        cameraOpened.set(false)
        galleroCameraView.onPause()
        subscribtions.clear()
    }

    private fun initCameraView() {
        galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                cameraOpened.set(true)
                // The handler is attached 300 ms after the open callback rather than straight
                // away.
                galleroCameraView.postDelayed(Runnable {
                    // A new GalleroSDK is built on every camera open. The cast fails unless the
                    // application context is an Application.
                    val galleroSDK = GalleroSDK(context.applicationContext as Application)
                    mrzScannerFrameHandler =
                            SilentMRZScannerFrameHandler.attach(galleroCameraView, galleroSDK.mrzScanner())
                    mrzScannerFrameHandler.addResultHandler(this@MRZCameraView)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        galleroCameraView.setShutterSound(false)
                    }
                    galleroCameraView.continuousFocus()
                    // The current flash value is applied once before subscribing, so the camera
                    // matches the State even without a later emission.
                    galleroCameraView.useFlash(state.flash.value)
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
        subscribtions.add(state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only true resumes the preview; false leaves it as it is and only updates the
                    // permission view.
                    if (it) {
                        galleroCameraView.onResume()
                    }
                    updateCameraPermissionView(it)
                })

        subscribtions.add(state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { closeCamera() })
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            cameraPermissionView.visibility = View.GONE
        } else {
            // The context must be an Activity. If no rationale should be shown, the permission
            // view keeps its current visibility.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.CAMERA)) {
                cameraPermissionView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For example, a flash emission before the camera opens is dropped; the open path then applies
     * state.flash.value directly.
     */
    internal fun updateFlashState(flash: Boolean) {
        if (cameraOpened.get()) {
            flashBtn.isChecked = flash
            galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
