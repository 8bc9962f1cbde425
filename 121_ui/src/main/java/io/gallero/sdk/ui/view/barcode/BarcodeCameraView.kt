/*
 * Runs the camera preview for barcode scanning and passes detections, snapped pictures and button
 * taps to a replaceable listener. Scanner settings are only stored by the setters. They are pushed
 * into the detector's config in one step that runs CAMERA_OPENED_DELAY_MILLIS after the camera
 * reports it has opened, and that step also enables frame detection. Observables from the state
 * given to updateState drive the permission placeholder, closing and pausing of frame detection,
 * and flash. Every subscription goes into one CompositeDisposable that closeCamera clears.
 * setBarcodeDetector must run before updateState, because the stopNewFrames handler uses the
 * lateinit frame handler.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean

class BarcodeCameraView constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IBarcodeCameraView {

    /**
     * Replaced on each updateState call; its flash value is read when the camera opens.
     */
    private var state: IBarcodeCameraView.State = IBarcodeCameraView.State.DEFAULT
    /**
     * The NULL listener lets button and camera callbacks fire before setListener without null
     * checks.
     */
    private var listener: IBarcodeCameraView.Listener = IBarcodeCameraView.Listener.NULL
    /**
     * In milliseconds. It is copied into the frame handler in setBarcodeDetector and again when
     * the camera opens, so a later change still takes effect at the next open.
     */
    private var barcodeDetectionInterval = 1000L
    /**
     * Null leaves the detector's own format setting untouched, because the open step calls the
     * setter only when this is non-null.
     */
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null
    private var barcodeDocumentFormatsFilter: List<BarcodeDocumentFormat>? = null
    private var barcodeEngineMode: EngineMode = EngineMode.NextGen
    /**
     * Passed, together with the next four fields and stripCheckDigits, into
     * BarcodeScannerAdditionalConfig in constructor order.
     */
    private var minimumTextLength = 0
    private var maximumTextLength = 0
    private var minimum1DQuietZoneSize = 10
    private var gs1DecodingEnabled = true
    private var msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> =
        BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS
    private var stripCheckDigits: Boolean = false

    /**
     * While null, the open step skips the config push and leaves frame detection disabled.
     */
    private var galleroBarcodeDetector: GalleroBarcodeDetector? = null
    /**
     * Assigned only in setBarcodeDetector; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    private lateinit var barcodeAutoSnappingController: BarcodeAutoSnappingController
    /**
     * True from the open callback until closeCamera. The delayed setup checks it, so a close
     * within 300 ms cancels that setup, and updateFlashState ignores changes while it is false.
     */
    internal val cameraOpened = AtomicBoolean(false)
    private var barcodeImageGenerationType: BarcodeImageGenerationType = BarcodeImageGenerationType.NONE

    /**
     * clear() disposes the current subscriptions but keeps the container usable, so later opens
     * and updateState calls can add new ones.
     */
    internal val subscriptions = CompositeDisposable()

    /**
     * Forwards each frame result to the listener unchanged.
     */
    private val barcodeFrameResultHandler = BarcodeDetectorFrameHandler.ResultHandler { frameHandlerResult ->
        listener.barcodeScanned(frameHandlerResult)
        return@ResultHandler false
    }

    internal var cameraBinding: GalleroSdkBarcodeCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        // Inflated with attachToRoot true, so the layout becomes this FrameLayout's child.
        cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = cameraBinding.cameraPermissionView
        with(cameraBinding) {
            cancelBtn.setOnClickListener { listener.onCancelClicked() }
            flashBtn.setOnClickListener { listener.onFlashClicked() }
            // INVISIBLE rather than GONE keeps the button's space in the layout on devices without
            // flash.
            flashBtn.visibility =
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                    View.VISIBLE else View.INVISIBLE

            permissionBinding.enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }
        }

        // Registers the picture and open callbacks during construction, so they are in place
        // before any open.
        initCameraView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the preview and disposes subscriptions when the view leaves the window.
        closeCamera()
    }

    override fun setBarcodeDetector(galleroBarcodeDetector: GalleroBarcodeDetector) {
        this.galleroBarcodeDetector = galleroBarcodeDetector
        // The handler starts disabled. Only the delayed open step or a false stopNewFrames
        // emission enables it.
        barcodeDetectorFrameHandler = BarcodeDetectorFrameHandler.attach(
            cameraBinding.galleroCameraView,
            galleroBarcodeDetector
        ).also {
            it.setEnabled(false)
            it.setDetectionInterval(barcodeDetectionInterval)
            it.addResultHandler(barcodeFrameResultHandler)
        }

        // Auto snapping stays off unless the open step finds CAPTURED_IMAGE.
        barcodeAutoSnappingController = BarcodeAutoSnappingController
            .attach(cameraBinding.galleroCameraView, barcodeDetectorFrameHandler)
            .also { it.setEnabled(false) }
    }

    override fun setListener(listener: IBarcodeCameraView.Listener) {
        this.listener = listener
    }

    override fun updateState(newState: IBarcodeCameraView.State) {
        // Adds a new set of subscriptions without disposing the old ones, so two calls without a
        // close in between subscribe twice.
        state = newState
        subscribeViews()
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Modes other than PORTRAIT and LANDSCAPE make no lock call.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) =
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)

    override fun setCameraZoomFactor(zoomFactor: Float) =
        cameraBinding.galleroCameraView.setOpticalZoomLevel(zoomFactor)

    override fun setCameraZoomRange(zoomRange: ZoomRange) =
        cameraBinding.galleroCameraView.setOpticalZoomRange(zoomRange)

    /**
     * Stored only; applied to the detector when the camera next opens.
     */
    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        barcodeFormatsFilter = barcodeFormats
    }

    override fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) {
        barcodeDocumentFormatsFilter = formats
    }

    override fun setMinimumTextLength(minimumTextLength: Int) {
        this.minimumTextLength = minimumTextLength
    }

    override fun setMaximumTextLength(maximumTextLength: Int) {
        this.maximumTextLength = maximumTextLength
    }

    override fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int) {
        this.minimum1DQuietZoneSize = minimum1DQuietZoneSize
    }

    override fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long) {
        this.barcodeDetectionInterval = detectionIntervalInMs
    }

    override fun setGs1DecodingEnabled(gs1DecodingEnabled: Boolean) {
        this.gs1DecodingEnabled = gs1DecodingEnabled
    }

    override fun setMsiPlesseyChecksumAlgorithms(
        msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>
    ) {
        this.msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms
    }

    override fun setStripCheckDigits(stripCheckDigits: Boolean) {
        this.stripCheckDigits = stripCheckDigits
    }

    override fun setEngineMode(engineMode: EngineMode) {
        this.barcodeEngineMode = engineMode
    }

    /**
     * The flag is cleared first, so a pending delayed setup and later flash updates do nothing.
     */
    private fun closeCamera() {
        cameraOpened.set(false)
        cameraBinding.galleroCameraView.onPause()
        subscriptions.clear()
    }

    private fun initCameraView() {
        with(cameraBinding.galleroCameraView) {
            addPictureCallback(object : PictureCallback() {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    // Flash is switched off after every captured picture, before the image reaches
                    // the listener.
                    cameraBinding.galleroCameraView.useFlash(false)
                    listener.pageSnapped(image, captureInfo.imageOrientation)
                }
            })

            setPreviewMode(CameraPreviewMode.FILL_IN)
            setCameraOpenCallback(object : CameraOpenCallback {
                override fun onCameraOpened() {
                    cameraOpened.set(true)

                    // Setup waits CAMERA_OPENED_DELAY_MILLIS (300 ms) and rechecks the flag,
                    // because the camera may close in between.
                    cameraBinding.galleroCameraView.postDelayed({
                        if (!cameraOpened.get()) return@postDelayed
                        galleroBarcodeDetector?.let { detector ->
                            detector.modifyConfig {
                                // Document formats and engine mode follow the same rule: one
                                // modifyConfig block applies every stored setting together.
                                barcodeFormatsFilter?.let { setBarcodeFormats(it) }
                                barcodeDocumentFormatsFilter?.let { setAcceptedDocumentFormats(it) }
                                setEngineMode(barcodeEngineMode)
                                setAdditionalConfig(
                                    BarcodeScannerAdditionalConfig(
                                        minimumTextLength,
                                        maximumTextLength,
                                        minimum1DQuietZoneSize,
                                        gs1DecodingEnabled,
                                        msiPlesseyChecksumAlgorithms,
                                        stripCheckDigits
                                    )
                                )
                            }
                            // Reapplied here so a setSuccessfulDetectionInterval call made after
                            // setBarcodeDetector still counts.
                            barcodeDetectorFrameHandler.setDetectionInterval(barcodeDetectionInterval)
                            barcodeDetectorFrameHandler.setEnabled(true)
                        }

                        cameraBinding.galleroCameraView.setShutterSound(false)
                        cameraBinding.galleroCameraView.continuousFocus()
                        // Starts with the flash value the state currently holds; later changes
                        // arrive through the subscription below.
                        cameraBinding.galleroCameraView.useFlash(state.flash.value)

                        galleroBarcodeDetector?.run {
                            // VIDEO_FRAME makes the detector keep preview frames, CAPTURED_IMAGE
                            // enables auto snapping, and NONE changes neither.
                            when (barcodeImageGenerationType) {
                                BarcodeImageGenerationType.VIDEO_FRAME -> {
                                    this.modifyConfig {
                                        this.setSaveCameraPreviewFrame(true)
                                    }
                                }
                                BarcodeImageGenerationType.CAPTURED_IMAGE -> {
                                    barcodeAutoSnappingController.setEnabled(true)
                                }
                                else -> { }
                            }
                        }

                        // Called even when no detector is set.
                        listener.onCameraOpened()

                        // Added on each open and disposed on close, so flash toggles reach the
                        // camera only while it is open.
                        this@BarcodeCameraView.subscriptions.add(state.flash
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { flash ->
                            updateFlashState(flash)
                        })
                    }, CAMERA_OPENED_DELAY_MILLIS)
                }
            })
        }
    }

    private fun subscribeViews() {

        subscriptions.add(state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { cameraPermissionGranted ->
                    if (cameraPermissionGranted) {
                        // Resumes the preview only on a granted emission; a denial just shows the
                        // placeholder.
                        cameraBinding.galleroCameraView.onResume()
                    }
                    updateCameraPermissionView(cameraPermissionGranted)
                })

        // Any emission closes the camera; the emitted value is ignored.
        subscriptions.add(state.cameraClosed
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                closeCamera()
            })

        // No scheduler is given, so the handler runs on the thread that emits. A true value pauses
        // detection and a false value enables it, even before the camera opens.
        subscriptions.add(state.stopNewFrames
            .subscribe { stopNewFrames ->
                barcodeDetectorFrameHandler.setEnabled(!stopNewFrames)
            })
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            // GONE removes the placeholder from layout, uncovering the preview.
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * While the camera is closed, both the button's checked state and the torch stay unchanged.
     */
    internal fun updateFlashState(flash: Boolean) {
        if (cameraOpened.get()) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }

    /**
     * Not part of IBarcodeCameraView. It must be set before the delayed open step runs, which is
     * the only place it is read.
     */
    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }
}
