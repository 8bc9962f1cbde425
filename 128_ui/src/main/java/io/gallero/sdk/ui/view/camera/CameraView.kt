/*
 * Shows a camera preview with contour detection and auto-snapping, drives its controls from the
 * reactive streams of a CameraState, and reports user actions and taken pictures to a
 * CameraListener. Construction inflates the layout, attaches the contour handler and auto-snap
 * controller to the embedded camera view, and wires button taps and this view's own result and
 * picture callbacks. setState binds the permission, camera-closed and page-count streams. The
 * mode, flash, multi-page and startup-message streams are bound only after the camera reports it
 * has opened and a short delay has passed. All subscriptions share one CompositeDisposable, which
 * releaseCamera clears on a close signal or on detaching from the window.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.R
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.ICameraView.CameraListener
import io.gallero.sdk.ui.view.camera.ICameraView.CameraState
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import net.syvodor.snap.camera.AutoSnappingController
import net.syvodor.snap.camera.CameraOpenCallback
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.camera.ContourDetectorFrameHandler
import net.syvodor.snap.camera.PictureCallback
import net.syvodor.snap.camera.GalleroCameraView
import net.syvodor.snap.lib.detector.DetectionResult
import net.syvodor.snap.ui.PolygonView

/**
 * Hosts the Gallero camera preview with contour detection and auto-snapping. It renders the
 * streams of a CameraState and forwards button taps and taken pictures to the CameraListener. It
 * is also the frame result handler and picture callback for its own camera.
 */
class CameraView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), ICameraView, ContourDetectorFrameHandler.ResultHandler, PictureCallback {

    /**
     * Groups the three mode flags that combineLatest merges, so applyMode gets all three values
     * together in one call.
     */
    private data class CameraMode(
            val autoSnapping: Boolean,
            val pictureProcessing: Boolean,
            val multiPage: Boolean)

    /**
     * Defaults to CameraState.instance until setState replaces it; the flash value read at camera
     * open and in applyMode comes from whichever state is current at that moment.
     */
    private var state: CameraState = CameraState.instance

    private var listener: CameraListener = CameraListener.NoOpListener.instance

    /**
     * Stays null until setCameraOrientationMode runs; while null, no orientation lock is applied
     * when the camera opens.
     */
    private var orientationMode: CameraOrientationMode? = null

    private val contourHandler: ContourDetectorFrameHandler
    private val autoSnapController: AutoSnappingController

    /**
     * Set true by the open callback and false by releaseCamera; updateFlash and updateMultiPage
     * ignore values while it is false.
     */
    private val cameraOpened = AtomicBoolean(false)

    /**
     * Schedules the delayed hiding of the hint; showHint cancels its pending callbacks whenever
     * the detection result changes.
     */
    var hintHandler = Handler()
    /**
     * Hides the hint and forgets the last result, so the same result arriving again after the
     * timeout shows the hint again instead of being skipped by showHint.
     */
    private val hintResetAction: () -> Unit

    private val disposables = CompositeDisposable()

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.camera_view, this, true)

        hintResetAction = {
            findViewById<TextView>(R.id.hint).visibility = View.GONE
            previousDetectionResult = null
        }

        // Both helpers attach to the same GalleroCameraView, and the auto-snap controller is given
        // the contour handler as well.
        contourHandler = ContourDetectorFrameHandler.attach(findViewById<GalleroCameraView>(R.id.galleroCameraView))
        autoSnapController = AutoSnappingController.attach(findViewById<GalleroCameraView>(R.id.galleroCameraView),
                contourHandler)

        // Each tap reads the listener field when it fires, so a listener passed to setListener
        // after construction still receives the taps.
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { listener.onCancel() }
        findViewById<TextView>(R.id.saveBtn).setOnClickListener { listener.onSave() }
        findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).setOnClickListener { listener.onAutoSnap() }
        findViewById<CheckableFrameLayout>(R.id.multiPageBtn).setOnClickListener { listener.onMultiPage() }
        findViewById<CheckableFrameLayout>(R.id.flashBtn).setOnClickListener  { listener.onFlash() }
        // The shutter disables itself before requesting the picture, so further taps do nothing
        // until applyMode sets it enabled again when pictureProcessing is false.
        findViewById<ShutterButton>(R.id.shutterBtn).setOnClickListener {
            findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = false
            findViewById<GalleroCameraView>(R.id.galleroCameraView).takePicture(false)
        }
        findViewById<ShutterButton>(R.id.shutterBtn).setOnClickListener {
            findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = false
            findViewById<GalleroCameraView>(R.id.galleroCameraView).takePicture(false)
        }
        findViewById<Button>(R.id.enableCameraBtn).setOnClickListener { listener.onEnableCamera() }

        // FILL_IN is the starting preview mode; setCameraPreviewMode can replace it later.
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setPreviewMode(net.syvodor.snap.camera.CameraPreviewMode.FILL_IN)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                cameraOpened.set(true)

                // The setup is posted to the camera view CAMERA_OPEN_DELAY (300 ms) after opening,
                // so it runs on the UI thread after the open callback has returned.
                findViewById<GalleroCameraView>(R.id.galleroCameraView).postDelayed({
                    // Only PORTRAIT and LANDSCAPE lock the camera; null or any other mode leaves
                    // its orientation unchanged.
                    when (orientationMode) {
                        CameraOrientationMode.PORTRAIT -> {
                            findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToPortrait()
                        }
                        CameraOrientationMode.LANDSCAPE -> {
                            findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToLandscape()
                        }
                    }
                    findViewById<GalleroCameraView>(R.id.galleroCameraView).setAutoFocusSound(false)
                    // The shutter sound is only switched off on API 17 and above; on older devices
                    // only the auto-focus sound is muted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        findViewById<GalleroCameraView>(R.id.galleroCameraView).setShutterSound(false)
                    }
                    findViewById<GalleroCameraView>(R.id.galleroCameraView).continuousFocus()
                    // Applies the current flash value at once, before the flash stream is bound
                    // below.
                    findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(state.flash.value)

                    // The listener hears about the open camera before the streams are bound;
                    // combineLatest emits nothing until each of the three streams has emitted
                    // once, and then emits on any change.
                    listener.onCameraOpened()

                    // bind pipeline

                    disposables.add(Flowable.combineLatest<Boolean, Boolean, Boolean, CameraMode>(
                            state.autoSnapping,
                            state.pictureProcessing,
                            state.multiPage,
                            Function3 { autoSnapping, pictureProcessing, multiPage -> CameraMode(autoSnapping, pictureProcessing, multiPage) }
                    )
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { applyMode(it) })

                    // Bound after cameraOpened is true, so the guards in updateFlash and
                    // updateMultiPage let the first emitted values through.
                    disposables.add(state.flash.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe { updateFlash(it) })

                    disposables.add(state.multiPage.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe { updateMultiPage(it) })

                    disposables.add(state.startupMessage.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        // The view id is used as spelled in the layout.
                        findViewById<TextView>(R.id.startup_massage).visibility = if (it) View.VISIBLE else View.GONE
                    })
                }, CAMERA_OPEN_DELAY)
            }
        })
        // Detection and auto-snapping start off; applyMode switches them on only when no picture
        // is being processed and auto-snapping is selected.
        contourHandler.setEnabled(false)
        contourHandler.setAcceptedAngleScore(60.0)
        contourHandler.setAcceptedSizeScore(70.0)
        // The polygon overlay and this view are both registered as result handlers, so each
        // detected frame reaches the drawn outline and the hint logic.
        contourHandler.addResultHandler(findViewById<PolygonView>(R.id.polygonView))
        contourHandler.addResultHandler(this)

        autoSnapController.setEnabled(false)

        // Pictures taken by this camera view arrive in onPictureTaken.
        findViewById<GalleroCameraView>(R.id.galleroCameraView).addPictureCallback(this)
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setPreviewMode(cameraPreviewMode)
    }

    override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        autoSnapController.setIgnoreBadAspectRatio(ignoreBadAspectRatio)
    }

    /**
     * The mode is only stored here and takes effect at the next camera open, but the hard lock is
     * switched on at once whatever the mode is.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        orientationMode = cameraOrientationMode
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setOrientationHardLock(true)
    }

    override fun setListener(listener: CameraListener) {
        this.listener = listener
    }

    /**
     * Each call adds another set of subscriptions, and those from an earlier state stay in
     * disposables until releaseCamera clears them.
     */
    override fun setState(state: CameraState) {
        this.state = state
        bindState(state)
    }

    private fun bindState(newState: CameraState) {
        state = newState

        // A grant resumes the camera view before hiding the permission panel; a denial may show
        // the panel.
        disposables.add(state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted ->
                    if (granted) {
                        findViewById<GalleroCameraView>(R.id.galleroCameraView).onResume()
                    }
                    updateCameraPermission(granted)
                })

        // Any emission releases the camera, which also clears this subscription along with all the
        // others, so the view stops listening to the state until setState is called again.
        disposables.add(state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { releaseCamera() })

        disposables.add(state.snappedPagesCount
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updatePageCount(it) })
    }

    private fun subscribeToState() = bindState(state)

    @SuppressLint("SetTextI18n")
    private fun updatePageCount(count: Int) {
        val btn = findViewById<TextView>(R.id.saveBtn)

        // With no custom pageText the plural resource is used; otherwise count 3 with pageText
        // "pages" gives "3 pages". The save button is hidden while the count is 0.
        if (pageText == "") {
            btn.text = resources.getQuantityString(R.plurals.snapped_pages_count, count, count)
        } else {
            btn.text = count.toString() + " " + pageText
        }
        btn.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    private fun updateCameraPermission(granted: Boolean) {
        if (granted) {
            findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.GONE
        } else {
            // Requires the view's context to be an Activity, otherwise the cast throws; the panel
            // is shown only when a rationale should be shown, and otherwise its visibility is left
            // as it was.
            val activity = context as Activity
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * While a picture is processed, the controls are disabled and detection and auto-snapping are
     * stopped. Otherwise, with autoSnapping true, the polygon and auto shutter are shown and
     * contour detection starts at once, while auto-snap is switched on after the delay below.
     */
    private fun applyMode(mode: CameraMode) {
        findViewById<ProgressBar>(R.id.progressView).visibility = if (mode.pictureProcessing) View.VISIBLE else View.GONE
        findViewById<CheckableFrameLayout>(R.id.flashBtn).isEnabled = !mode.pictureProcessing
        findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).isEnabled = !mode.pictureProcessing
        findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = !mode.pictureProcessing

        if (mode.pictureProcessing) {
            contourHandler.setEnabled(false)
            autoSnapController.setEnabled(false)
            findViewById<PolygonView>(R.id.polygonView).visibility = GONE
            findViewById<ShutterButton>(R.id.shutterBtn).visibility = GONE
            findViewById<TextView>(R.id.hint).visibility = GONE
        } else {
            val autoSnapping = mode.autoSnapping

            findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).setChecked(autoSnapping)
            findViewById<PolygonView>(R.id.polygonView).visibility = if (autoSnapping) VISIBLE else GONE
            findViewById<ShutterButton>(R.id.shutterBtn).visibility = VISIBLE

            if (autoSnapping) {
                findViewById<ShutterButton>(R.id.shutterBtn).showAutoButton()
            } else {
                findViewById<ShutterButton>(R.id.shutterBtn).showManualButton()
            }

            // In manual mode no detection results arrive, so any visible hint is hidden here.
            if (!autoSnapping) {
                findViewById<TextView>(R.id.hint).visibility = GONE
            }

            contourHandler.setEnabled(autoSnapping)

            // Auto-snap is switched on one second after the mode is applied, on the main thread.
            // Enabling only takes effect if the auto-snap button is still checked at that moment, so
            // unchecking it during the delay keeps auto-snap off.
            disposables.add(
                    Flowable.fromCallable( { Signal.instance() })
                            .delay(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { applyAutoSnap(autoSnapping) })

            // onPictureTaken switches the flash off, so the flash is set again from the state
            // before focus and preview are restarted.
            findViewById<Toolbar>(R.id.cameraTopToolbar).visibility = VISIBLE
            findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(state.flash.value)
            findViewById<GalleroCameraView>(R.id.galleroCameraView).continuousFocus()
            findViewById<GalleroCameraView>(R.id.galleroCameraView).startPreview()
        }
    }

    private fun updateFlash(flash: Boolean) {
        if (cameraOpened.get()) {
            findViewById<CheckableFrameLayout>(R.id.flashBtn).setChecked(flash)
            findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(flash)
        }
    }

    private fun updateMultiPage(multiPage: Boolean) {
        if (cameraOpened.get()) {
            findViewById<CheckableFrameLayout>(R.id.multiPageBtn).setChecked(multiPage)
        }
    }

    private fun applyAutoSnap(enable: Boolean) {
        // A request to disable passes without checking the button, so switching auto-snapping off
        // is never skipped.
        if (!enable || findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).isChecked) {
            autoSnapController.setEnabled(enable)
        }
    }

    /**
     * Clearing the flag first makes flash and multi-page updates that arrive later do nothing.
     * clear() disposes the state bindings, the mode pipeline and any pending delayed auto-snap,
     * but leaves the composite usable for new subscriptions.
     */
    private fun releaseCamera() {
        cameraOpened.set(false)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).onPause()
        disposables.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseCamera()
    }

    /**
     * Holds the last result handled by showHint; hintResetAction sets it back to null.
     */
    var previousDetectionResult: DetectionResult? = null

    /**
     * Posting to the hint view moves the hint work onto the UI thread, whichever thread delivers
     * the frame.
     */
    override fun handleResult(detectedFrame: ContourDetectorFrameHandler.DetectedFrame): Boolean {
        findViewById<TextView>(R.id.hint).post { showHint(detectedFrame.detectionResult) }
        return false
    }

    /**
     * A repeated result returns early without restarting the timer, so the hint hides 5 s after it
     * first appeared. For example, TOO_DARK, then TOO_DARK, then OK shows the hint once, ignores
     * the second result, and hides it on OK. OK_BUT_TOO_FAR_AWAY uses the nothing-detected text.
     */
    private fun showHint(result: DetectionResult) {
        if (previousDetectionResult == result) return

        hintHandler.removeCallbacksAndMessages(null)

        when (result) {
            DetectionResult.OK_BUT_BAD_ANGLES -> setHintText(hintBadAngles, R.attr.bad_angles_hint)
            DetectionResult.OK_BUT_BAD_ASPECT_RATIO -> setHintText(hintBadAspectRatio, R.attr.bad_aspect_ratio_hint)
            DetectionResult.OK_BUT_TOO_SMALL -> setHintText(hintTooSmall, R.attr.too_small_hint)
            DetectionResult.OK_BUT_TOO_NOISY -> setHintText(hintTooNoisy, R.attr.too_noisy_hint)
            DetectionResult.OK_BUT_TOO_DARK -> setHintText(hintTooDark, R.attr.too_dark_hint)
            DetectionResult.OK_BUT_TOO_FAR_AWAY -> setHintText(hintNothingDetected, R.attr.nothing_detected_hint)
            DetectionResult.OK_BUT_DONT_MOVE -> setHintText(hintDontMove, R.attr.dont_move_hint)
            else -> {
                findViewById<TextView>(R.id.hint).visibility = GONE
                previousDetectionResult = result
                return
            }
        }
        findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        // Hides the hint after HINT_DELAY_MILLIS (5000 ms) unless a different result cancels the
        // callback first.
        hintHandler.postDelayed({ hintResetAction() }, HINT_DELAY_MILLIS)
        previousDetectionResult = result
    }

    /**
     * Custom texts; an empty value makes updatePageCount and setHintText fall back to the plural
     * resource or the theme attribute.
     */
    var pageText = ""
    var hintTooDark = ""
    var hintTooNoisy = ""
    var hintNothingDetected = ""
    var hintBadAspectRatio = ""
    var hintBadAngles = ""
    var hintTooSmall = ""
    var hintDontMove = ""

    /**
     * For empty text, the theme attribute is resolved to a string resource id and the TypedArray
     * is recycled in finally, even if setText throws.
     */
    private fun setHintText(text: String, attr: Int) {
        val hint = findViewById<TextView>(R.id.hint)
        if (text == "") {
            val a = context.obtainStyledAttributes(intArrayOf(attr))
            try {
                hint.setText(a.getResourceId(0, 0))
            } finally {
                a.recycle()
            }
        } else {
            hint.text = text
        }
    }

    /**
     * The flash is turned off before the image bytes and orientation are handed to the listener.
     */
    override fun onPictureTaken(image: ByteArray, imageOrientation: Int) {
        findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(false)
        listener.onPictureTaken(image, imageOrientation)
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autoSnapController.setSensitivity(sensitivity)
    }

    companion object {
        /**
         * Hints stay visible 5000 ms; setup starts 300 ms after the camera opens.
         */
        private val HINT_DELAY_MILLIS = 5000L
        private val CAMERA_OPEN_DELAY = 300L
    }
}
