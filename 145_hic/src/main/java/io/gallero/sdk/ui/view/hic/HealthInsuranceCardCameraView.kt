/*
 * Hosts a camera preview for scanning health insurance cards, with cancel, flash and permission
 * controls, and turns each recognition result into a status message. The owner supplies a scanner,
 * a listener and a state. updateState subscribes to the state's permission and close streams, and
 * a granted permission resumes the camera. Once the camera reports it is open and a scanner was
 * set, a frame handler is attached after a delay; its results come back through handle, which
 * posts status text to the UI thread and forwards each result to the listener. Closing, through
 * the state's close stream or by detaching from the window, pauses the camera and drops every
 * subscription.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler.ResultHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.atomic.AtomicBoolean

class HealthInsuranceCardCameraView : FrameLayout, IHealthInsuranceCardCameraView, ResultHandler {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Replaced by updateState. The delayed camera-open step reads it, so it uses the flash stream
     * of whichever state is current at that moment.
     */
    private var state: IHealthInsuranceCardCameraView.State = IHealthInsuranceCardCameraView.State.DEFAULT
    /**
     * Starts as Listener.NULL, so clicks and callbacks that arrive before setListener go to that
     * object rather than to a null reference.
     */
    private var listener: IHealthInsuranceCardCameraView.Listener = IHealthInsuranceCardCameraView.Listener.NULL
    /**
     * Must be set before the camera reports it is open. If it is still null then, no frame handler
     * is attached and listener.onCameraOpened is not called.
     */
    private var ehicScanner: HealthInsuranceCardScanner? = null
    /**
     * Assigned and read only inside the delayed camera-open block, so it is never read before it
     * is set.
     */
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler
    /**
     * Set to true on open and false on close. updateFlashState checks it so that flash changes are
     * not applied to a closed camera.
     */
    private val cameraOpened = AtomicBoolean(false)

    /**
     * Holds the permission, close and flash subscriptions. clear in closeCamera disposes them all,
     * but the container stays usable for later add calls.
     */
    private val subscribtions = CompositeDisposable()


    fun setHicScanner(healthInsuranceCardScanner: HealthInsuranceCardScanner) {
        ehicScanner = healthInsuranceCardScanner
    }

    /**
     * Each of these four texts overrides a theme-attribute string in showCurrentDetectionStatus.
     * An empty value makes that method use the theme attribute instead.
     */
    var detectionStatusFailedDetectionText: String = ""
    var detectionStatusFailedValidationText: String = ""
    var detectionStatusSuccessText: String = ""
    var detectionStatusDefaultText: String = ""
    /**
     * Inflated and attached to this view during construction. It is declared before
     * permissionBinding and the init block because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    internal val cameraBinding =
        GalleroSdkHicCameraViewBinding
            .inflate(LayoutInflater.from(context),
                this,
                true
            )

    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = cameraBinding.cameraPermissionView

    init {
        cameraBinding.cancelBtn.setOnClickListener {
            listener.onCancelClicked()
        }

        cameraBinding.flashBtn.setOnClickListener {
            listener.onFlashClicked()
        }

        // hide flash if the device does not have flash light
        cameraBinding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE

        permissionBinding.enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }


        // Registers the open callback only. The camera itself is resumed later, when the
        // permission stream emits true.
        initCameraView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pauses the camera and disposes the subscriptions, so no flash or permission update
        // reaches a detached view.
        closeCamera()
    }

    override fun setListener(listener: IHealthInsuranceCardCameraView.Listener) {
        this.listener = listener
    }

    override fun updateState(newState: IHealthInsuranceCardCameraView.State) {
        state = newState
        // Subscribes to the new state's permission and close streams. The camera resumes only when
        // that permission stream emits true.
        subscribeViews()
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any mode other than PORTRAIT or LANDSCAPE leaves the camera's orientation lock as it is.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) = cameraBinding.galleroCameraView.setCameraModule(cameraModule)

    /**
     * Called by the frame handler for each frame result. On Success it posts the result's status
     * to the UI thread, or null if the value is null. On Failure it posts null, which
     * showCurrentDetectionStatus ignores, so the previous text stays. The listener receives the
     * result in every case on the calling thread, and false is returned for every result.
     */
    override fun handle(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success) {
            cameraBinding.finderDescription.post{
                showCurrentDetectionStatus(result.value?.status)
            }
        } else if (result is FrameHandlerResult.Failure) {
            cameraBinding.finderDescription.post{
                showCurrentDetectionStatus(null)
            }
        }
        this.listener.healthInsuranceCardScanned(result)
        return false
    }

    private fun closeCamera() {
        // Cleared first, so a flash emission that arrives during shutdown is ignored by
        // updateFlashState.
        cameraOpened.set(false )
        cameraBinding.galleroCameraView.onPause()
        subscribtions.clear()
    }

    private fun initCameraView() {
        cameraBinding.galleroCameraView.apply {
            setPreviewMode(CameraPreviewMode.FILL_IN)
            setCameraOpenCallback(object : CameraOpenCallback {
                override fun onCameraOpened() {
                    cameraOpened.set(true )
                    // Copied to a local, so the null check covers the exact value captured by the
                    // delayed block even if setHicScanner changes the field in the meantime.
                    val scanner = ehicScanner
                    if (scanner != null) {
                        // attach the frame handler after a short delay
                        cameraBinding.galleroCameraView.postDelayed({
                            healthInsuranceCardScannerFrameHandler = HealthInsuranceCardScannerFrameHandler.attach(cameraBinding.galleroCameraView, scanner)
                            healthInsuranceCardScannerFrameHandler.addResultHandler(this@HealthInsuranceCardCameraView)
                            cameraBinding.galleroCameraView.setShutterSound(false)
                            cameraBinding.galleroCameraView.continuousFocus()
                            // Sets the starting flash before the subscription exists; after that,
                            // the subscription keeps the button and the camera in step.
                            cameraBinding.galleroCameraView.useFlash(state.flash.value)
                            listener.onCameraOpened()
                            subscribtions.add(
                                state.flash
                                    .subscribeOn(AndroidSchedulers.mainThread()) // Move execution to the ui thread.
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe( { flash ->
                                        updateFlashState(flash)
                                    }))
                        }, CAMERA_OPENED_DELAY_MILLIS)
                    }
                }
            })
        }
    }

    private fun subscribeViews() {
        subscribtions.add(
            state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread()) // Move execution to the ui thread.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { cameraPermissionGranted ->
                    if (cameraPermissionGranted) cameraBinding.galleroCameraView.onResume()
                    updateCameraPermissionView(cameraPermissionGranted)
                })
        )
        // Any emission closes the camera, whatever its value. closeCamera then disposes this
        // subscription along with the others.
        subscribtions.add(
            state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread()) // Move execution to the ui thread.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( { closeCamera() } )
        )
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.root.visibility = View.GONE
        } else {
            permissionBinding.root.visibility = View.VISIBLE
        }
    }

   private fun updateFlashState(flash: Boolean) {
       if (!cameraOpened.get()) return
       cameraBinding.flashBtn.isChecked = flash
       cameraBinding.galleroCameraView.useFlash(flash)
    }

    /**
     * A null status does nothing because of the safe call. For example, status SUCCESS with
     * detectionStatusSuccessText set to "" shows the string that the theme's
     * hic_detection_status_success_text attribute refers to. Any status other than the three named
     * ones uses the default text or hic_finder_description.
     */
    private fun showCurrentDetectionStatus(status: HealthInsuranceCardDetectionStatus?) = status?.let {
        when (it) {
            HealthInsuranceCardDetectionStatus.FAILED_DETECTION -> {
                if ( detectionStatusFailedDetectionText != "")
                    cameraBinding.finderDescription.setText(detectionStatusFailedDetectionText)
                else
                    cameraBinding.finderDescription.setText(context.getResourceId(R.attr.hic_detection_status_failed_detection_text))
            }
            HealthInsuranceCardDetectionStatus.FAILED_VALIDATION -> {
                if(detectionStatusFailedValidationText != "")
                    cameraBinding.finderDescription.setText(detectionStatusFailedValidationText)
                else
                    cameraBinding.finderDescription.setText(context.getResourceId(R.attr.hic_detection_status_failed_validation_text))
            }
            HealthInsuranceCardDetectionStatus.SUCCESS -> {
                if ( detectionStatusSuccessText != "")
                    cameraBinding.finderDescription.setText(detectionStatusSuccessText)
                else
                    cameraBinding.finderDescription.setText(context.getResourceId(R.attr.hic_detection_status_success_text))
            }
            else -> {
                if ( detectionStatusDefaultText != "")
                    cameraBinding.finderDescription.setText(detectionStatusDefaultText)
                else
                    cameraBinding.finderDescription.setText(context.getResourceId(R.attr.hic_finder_description))
            }
        }
    }

    // resolves the resource id referenced by the given theme attribute
    private fun Context.getResourceId(attr: Int): Int {
        // Reads the single requested attribute at index 0 from the current theme, and returns 0
        // when the theme does not define it. The finally block recycles the TypedArray even if
        // reading throws.
        val values = obtainStyledAttributes(intArrayOf(attr))
        try {
            return values.getResourceId(0, 0)
        } finally {
            values.recycle()
        }
    }

    companion object {
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }

}
