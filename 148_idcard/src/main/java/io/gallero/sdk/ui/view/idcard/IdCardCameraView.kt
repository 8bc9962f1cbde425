/*
 * Hosts the camera preview for ID card scanning, with cancel, flash and enable-camera controls
 * whose clicks go to a listener. The layout, button wiring and camera-open callback are set up on
 * construction. updateState then subscribes to the state's permission and close streams. Once
 * permission is granted, the camera view resumes; after the camera opens, a delayed task attaches
 * the scanner's frame handler, applies the flash and follows later flash changes. Scan results
 * reach the listener through handle. closeCamera, called on detach or when cameraClosed emits,
 * clears the open flag, pauses the camera and drops all subscriptions, so setIdScanner must come
 * before the camera opens.
 */
package io.gallero.sdk.ui.view.idcard

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.idcardscanner.IdCardScanner
import io.gallero.sdk.idcardscanner.IdCardScannerFrameHandler
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.atomic.AtomicBoolean

class IdCardCameraView(context: Context, attrs: AttributeSet) :
        FrameLayout(context, attrs), IIdCardCameraView, IdCardScannerFrameHandler.ResultHandler {

    /**
     * updateState replaces this. The delayed open task reads flash.value with !!, so the flash
     * stream must already hold a value by then.
     */
    private lateinit var state: IIdCardCameraView.State
    private lateinit var listener: IIdCardCameraView.Listener

    /**
     * While this is null, the document-type and sharpness setters do nothing, and no frame handler
     * is ever attached when the camera opens.
     */
    private var idcardScanner: IdCardScanner? = null
    /**
     * Assigned only inside the delayed open task, so reading it before that runs throws.
     */
    private lateinit var idCardScannerFrameHandler: IdCardScannerFrameHandler

    /**
     * True from camera open until closeCamera. The delayed attach and updateFlashState both check
     * it, so nothing touches the camera after a close.
     */
    private val cameraOpened = AtomicBoolean(false)
    /**
     * closeCamera clears this container, which disposes the subscriptions but leaves it usable, so
     * a later updateState can add new ones.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Starts with the DEFAULT state and the NULL listener, so clicks made before setListener or
     * updateState go there.
     */
    init {
        state = IIdCardCameraView.State.DEFAULT
        listener = IIdCardCameraView.Listener.NULL

        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_idcard_camera_view, this, true)

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { listener.onCancelClicked() }
        findViewById<CheckableFrameLayout>(R.id.flashBtn).setOnClickListener { listener.onFlashClicked() }

        findViewById<Button>(R.id.enableCameraBtn)
                .setOnClickListener { listener.onActivateCameraPermission() }

        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        findViewById<CheckableFrameLayout>(R.id.flashBtn).visibility =
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE

        initCameraView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    override fun setListener(listener: IIdCardCameraView.Listener) {
        this.listener = listener
    }

    /**
     * Each call adds fresh subscriptions without disposing earlier ones; those stay until
     * closeCamera clears them.
     */
    override fun updateState(newState: IIdCardCameraView.State) {
        state = newState
        subscribeViews()
    }

    /**
     * Any other mode leaves the camera view's orientation lock unchanged.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToLandscape(true)
            else -> {
            }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setCameraModule(cameraModule)
    }

    /**
     * Forwards every frame result, whether a scan or a license error, to the listener unchanged,
     * and always returns false.
     */
    override fun handle(result: FrameHandlerResult<IdScanResult, SdkLicenseError>): Boolean {
        listener.idCardScanned(result)
        return false
    }

    fun setIdScanner(idCardScanner: IdCardScanner) {
        this.idcardScanner = idCardScanner
    }

    fun setAcceptedDocumentTypes(documentTypes: ArrayList<IdScanResult.DocumentType>) {
        idcardScanner?.setAcceptedDocumentTypes(documentTypes)
    }

    fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        idcardScanner?.setAcceptedSharpnessScore(sharpnessAcceptanceFactor)
    }

    /**
     * The flag is cleared first so that a pending delayed attach or a flash update stops acting
     * before the camera pauses.
     */
    private fun closeCamera() {
        cameraOpened.set(false)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).onPause()
        subscriptions.clear()
    }

    private fun initCameraView() {
        findViewById<GalleroCameraView>(R.id.galleroCameraView)
                .setPreviewMode(CameraPreviewMode.FILL_IN)
        findViewById<GalleroCameraView>(R.id.galleroCameraView)
                .setCameraOpenCallback(object : CameraOpenCallback {
                    override fun onCameraOpened() {

                        cameraOpened.set(true)

                        idcardScanner?.apply {
                            // Attach the frame handler a little after the camera has opened
                            findViewById<GalleroCameraView>(R.id.galleroCameraView)
                                    .postDelayed({
                                        // For example, if the camera opens at 0 ms and closes at
                                        // 100 ms, the flag is false when this runs at 300 ms. No
                                        // handler is attached and the listener is not told.
                                        if (!cameraOpened.get()) return@postDelayed
                                        idCardScannerFrameHandler = IdCardScannerFrameHandler
                                                .attach(findViewById<GalleroCameraView>(R.id.galleroCameraView), this)
                                        // Results from the frame handler come back to this view's
                                        // handle method.
                                        idCardScannerFrameHandler.addResultHandler(this@IdCardCameraView)

                                        findViewById<GalleroCameraView>(R.id.galleroCameraView).setShutterSound(false)
                                        findViewById<GalleroCameraView>(R.id.galleroCameraView).continuousFocus()
                                        // Applies the current flash value once, before the
                                        // subscription below takes over later changes.
                                        findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(state.flash.value!!)

                                        listener.onCameraOpened()

                                        // The subscription keeps the flash button's checked state
                                        // and the camera flash in step. closeCamera disposes it
                                        // with the rest.
                                        subscriptions.add(state.flash
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe { flash: Boolean -> updateFlashState(flash) })
                                    }, CAMERA_OPENED_DELAY_MILLIS)
                        }

                    }
                })
    }

    private fun subscribeViews() {
        subscriptions.add(state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted: Boolean ->
                    if (granted) {
                        // The camera view is resumed only after permission is granted; the
                        // permission panel is updated in either case.
                        findViewById<GalleroCameraView>(R.id.galleroCameraView).onResume()
                    }
                    updateCameraPermissionView(granted)
                })

        // Any emission closes the camera, whatever its value.
        subscriptions.add(state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { closeCamera() })
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.GONE
        } else {
            // The permission panel, holding the enable-camera button, shows whenever permission is
            // missing.
            findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes that arrive while the camera is closed are ignored, both for the button
        // and for the camera.
        if (cameraOpened.get()) {
            findViewById<CheckableFrameLayout>(R.id.flashBtn).isChecked = flash
            findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(flash)
        }
    }

    companion object {
        /**
         * Delay in milliseconds between the camera opening and the frame handler being attached.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
