/*
 * Shows a camera preview for scanning health insurance cards, forwards button taps to a Listener
 * and shows the detection status text under the finder. Init inflates the layout and wires the
 * buttons. updateState subscribes to the state's permission and close streams. A granted
 * permission resumes the camera, and the open callback then attaches a frame handler after a short
 * delay using the scanner given to setHicScanner. Results arrive in handle, which posts the status
 * text to the UI thread and passes each result to the listener. The cameraOpened flag gates the
 * delayed setup and flash changes, and closeCamera disposes every subscription held in
 * subscribtions.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.android.synthetic.main.scanbot_sdk_hic_camera_view.view.*

import java.util.concurrent.atomic.AtomicBoolean

class HealthInsuranceCardCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IHealthInsuranceCardCameraView, HealthInsuranceCardScannerFrameHandler.ResultHandler {

    /**
     * Holds the subscriptions from both subscribeViews and the delayed open setup, so
     * closeCamera's clear ends all of them together.
     */
    private val subscribtions = CompositeDisposable()

    private var state: IHealthInsuranceCardCameraView.State = IHealthInsuranceCardCameraView.State.DEFAULT
    private var listener: IHealthInsuranceCardCameraView.Listener = IHealthInsuranceCardCameraView.Listener.NULL
    /**
     * Atomic because the delayed setup and closeCamera both read or write it, and the delayed
     * setup checks it after up to 300 ms.
     */
    private val cameraOpened: AtomicBoolean = AtomicBoolean(false)
    /**
     * Stays null until setHicScanner is called; if the camera opens while it is null, no frame
     * handler is attached and the listener's onCameraOpened is not called.
     */
    private var ehicScanner: HealthInsuranceCardScanner? = null
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler

    /**
     * An empty value means the status text comes from the matching theme attribute instead.
     */
    var detectionStatusFailedDetectionText: String = ""
    var detectionStatusFailedValidationText: String = ""
    var detectionStatusSuccessText: String = ""

    /**
     * Must be called before the camera opens, because the open callback reads the scanner only at
     * that moment.
     */
    fun setHicScanner(healthInsuranceCardScanner: HealthInsuranceCardScanner) {
        ehicScanner = healthInsuranceCardScanner
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_hic_camera_view, this, true)
        cancelBtn.setOnClickListener { listener.onCancelClicked() }
        flashBtn.setOnClickListener { listener.onFlashClicked() }
        enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }
        initCameraView()
    }

    override fun setListener(listener: IHealthInsuranceCardCameraView.Listener) {
        this.listener = listener
    }

    /**
     * Each call adds new subscriptions to subscribtions without disposing the ones from earlier
     * calls.
     */
    override fun updateState(newState: IHealthInsuranceCardCameraView.State) {
        this.state = newState
        subscribeViews()
    }

    /**
     * Other modes leave the current orientation lock unchanged.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> {
                galleroCameraView.lockToPortrait(true)
            }
            CameraOrientationMode.LANDSCAPE -> {
                galleroCameraView.lockToLandscape(true)
            }
            else -> {
            }
        }
    }

    /**
     * Always returns false, whether the result is a success or a failure.
     */
    override fun handle(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
        when (result) {
            is FrameHandlerResult.Success -> {
                // Posting through a view moves the text update to the UI thread, since frame
                // results may arrive on another thread.
                finder_description.post { showCurrentDetectionStatus(result.value?.status) }
            }
            is FrameHandlerResult.Failure -> {
                // A null status leaves the finder text unchanged, because
                // showCurrentDetectionStatus ignores null.
                finder_description.post { showCurrentDetectionStatus(null) }
            }
        }
        listener.healthInsuranceCardScanned(result)
        return false
    }

    private fun closeCamera() {
        cameraOpened.set(false)
        galleroCameraView.onPause()
        // clear disposes the subscriptions but keeps the container usable, so a later updateState
        // or camera open can add to it again.
        subscribtions.clear()
    }

    private fun initCameraView() {
        galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                cameraOpened.set(true)
                // Without a scanner, all of the delayed setup below is skipped.
                ehicScanner?.let {
                    // Attach the frame handler only after the camera has had a moment to settle
                    galleroCameraView.postDelayed({
                        // closeCamera may run during the delay, so setup stops if the camera was
                        // closed in the meantime.
                        if (!cameraOpened.get()) return@postDelayed
                        // On a reopen the handler already exists, so this check stops a second
                        // handler from being attached and results from being delivered twice.
                        if (!this@HealthInsuranceCardCameraView::healthInsuranceCardScannerFrameHandler.isInitialized) {
                            healthInsuranceCardScannerFrameHandler = HealthInsuranceCardScannerFrameHandler.attach(galleroCameraView as IGalleroCameraView, it)
                            healthInsuranceCardScannerFrameHandler.addResultHandler(this@HealthInsuranceCardCameraView)
                        }

                        galleroCameraView.setShutterSound(false)
                        galleroCameraView.continuousFocus()
                        // Applies the flash value held at open time, because updateFlashState
                        // ignores changes made while cameraOpened was false.
                        galleroCameraView.useFlash(state.flash.value)

                        listener.onCameraOpened()

                        // Added on every open. closeCamera clears it, so repeated open and close
                        // cycles do not leave extra flash subscriptions behind.
                        subscribtions.add(
                                state.flash
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                            updateFlashState(it)
                                        })
                    }, CAMERA_OPENED_DELAY_MILLIS)
                }
            }
        })
    }

    private fun subscribeViews() {
        subscribtions.add(state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A false value only shows the permission view and does not pause a camera
                    // that is already running.
                    if (it) galleroCameraView.onResume()
                    updateCameraPermissionView(it)
                })
        subscribtions.add(state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any emission closes the camera, whatever value it carries.
                    closeCamera()
                })
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            cameraPermissionView.visibility = GONE
        } else {
            cameraPermissionView.visibility = VISIBLE
        }
    }

    internal fun updateFlashState(flash: Boolean) {
        // Changes made before the camera opens are dropped here, and the open setup applies them
        // later from state.flash.value.
        if (cameraOpened.get()) {
            (flashBtn as CheckableFrameLayout).setChecked(flash)
            galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Explicit text set on this view takes priority. If it is empty, a string resource is read
     * from the theme attribute for the status. For example, SUCCESS with an empty
     * detectionStatusSuccessText reads hic_detection_status_success_text.
     */
    private fun showCurrentDetectionStatus(status: HealthInsuranceCardDetectionStatus?) {
        if (status != null) {
            when (status) {
                HealthInsuranceCardDetectionStatus.FAILED_DETECTION -> {
                    if(detectionStatusFailedDetectionText != "") {
                        finder_description.setText(detectionStatusFailedDetectionText)
                    } else {
                        val taStyle = context.obtainStyledAttributes(intArrayOf(R.attr.hic_detection_status_failed_detection_text))
                        // The TypedArray is recycled in finally so it is returned even if the
                        // lookup throws.
                        val resId = try {
                            taStyle.getResourceId(0, 0)
                        } finally {
                            taStyle.recycle()
                        }
                        finder_description.setText(resId)
                    }
                }
                HealthInsuranceCardDetectionStatus.FAILED_VALIDATION -> {
                    if(detectionStatusFailedValidationText != "") {
                        finder_description.setText(detectionStatusFailedValidationText)
                    } else {
                        val taStyle = context.obtainStyledAttributes(intArrayOf(R.attr.hic_detection_status_failed_validation_text))
                        val resId = try {
                            taStyle.getResourceId(0, 0)
                        } finally {
                            taStyle.recycle()
                        }
                        finder_description.setText(resId)
                    }
                }
                HealthInsuranceCardDetectionStatus.SUCCESS -> {
                    if(detectionStatusSuccessText != "") {
                        finder_description.setText(detectionStatusSuccessText)
                    } else {
                        val taStyle = context.obtainStyledAttributes(intArrayOf(R.attr.hic_detection_status_success_text))
                        val resId = try {
                            taStyle.getResourceId(0, 0)
                        } finally {
                            taStyle.recycle()
                        }
                        finder_description.setText(resId)
                    }
                }
                else -> {
                    // Any other status shows the default finder description from the theme.
                    val taStyle = context.obtainStyledAttributes(intArrayOf(R.attr.hic_finder_description))
                    val resId = try {
                        taStyle.getResourceId(0, 0)
                    } finally {
                        taStyle.recycle()
                    }
                    finder_description.setText(resId)
                }
            }
        }
    }

    companion object {
        /**
         * The wait in milliseconds between the camera opening and the frame handler being
         * attached.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
