/*
 * Builds a barcode scanning screen by inflating a layout that holds a camera container, a finder
 * overlay and a barcode polygon overlay, then exposes four controller objects that forward each
 * setting to one of those child views or to the detection helpers. The host must call
 * initDetectionBehavior before the camera opens and before touching auto-snapping, frame
 * processing, sensitivity or filter settings. Until then the frame handler and auto-snapping
 * controller are uninitialized lateinit properties. Camera frames flow from the camera view into
 * the detector frame handler, whose results go to any caller-supplied handler and to the polygon
 * overlay. Camera-open, picture and overlay-click events are passed on to the registered
 * IBarcodeScannerViewCallback.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

class BarcodeScannerView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IBarcodeScannerView {

    companion object {
        /**
         * Starting value for viewController.barcodeDetectionInterval, and therefore the interval
         * handed to the frame handler unless the host changes it first.
         */
        const val defaultDetectionInterval = 1000L
    }

    /**
     * Main camera and detection controls, mostly one-line delegations to the camera view, the
     * frame handler or the auto-snapping controller.
     */
    override val viewController: IBarcodeScannerViewController = object : IBarcodeScannerViewController {
        // Stored locally rather than in the frame handler, so it can be read and written before
        // initDetectionBehavior creates that handler.
        private var detectionInterval: Long = defaultDetectionInterval

        override var barcodeDetectionInterval: Long
            get() = detectionInterval
            set(value) {
                // Only stores the value. The handler receives it when initDetectionBehavior runs
                // and again each time the camera-open callback fires, so a change made while the
                // camera is already open reaches detection only on the next camera open.
                detectionInterval = value
            }

        // Reads and writes the lateinit autoSnappingController, so using it before
        // initDetectionBehavior throws UninitializedPropertyAccessException.
        override var autoSnappingEnabled: Boolean
            get() = autoSnappingController.isEnabled
            set(value) {
                autoSnappingController.isEnabled = value
            }

        // Starts false after initDetectionBehavior and is switched to true by the camera-open
        // callback in initCamera, so a false set before the camera opens is overwritten then.
        override var isFrameProcessingEnabled: Boolean
            get() = barcodeDetectorFrameHandler.isEnabled
            set(value) {
                barcodeDetectorFrameHandler.isEnabled = value
            }

        override fun takePicture(doAutoFocusBeforeCapture: Boolean) {
            binding.galleroCameraView.takePicture(doAutoFocusBeforeCapture)
        }

        override fun startPreview() {
            binding.galleroCameraView.startPreview()
        }

        override fun stopPreview() {
            binding.galleroCameraView.stopPreview()
        }

        override fun restartPreview() {
            binding.galleroCameraView.restartPreview()
        }

        override fun closeCamera() {
            binding.galleroCameraView.onPause()
        }

        override fun onResume() {
            binding.galleroCameraView.onResume()
        }

        override fun onPause() {
            binding.galleroCameraView.onPause()
        }

        override fun continuousFocus() {
            binding.galleroCameraView.continuousFocus()
        }

        override fun useFlash(useFlash: Boolean) {
            binding.galleroCameraView.useFlash(useFlash)
        }

        // Like setBarcodeFilter below, this needs initDetectionBehavior to have run, because both
        // go straight to lateinit helpers.
        override fun setAutoSnappingSensitivity(sensitivity: Float) {
            autoSnappingController.setSensitivity(sensitivity)
        }

        override fun setBarcodeFilter(filter: IBarcodeFilter?) {
            barcodeDetectorFrameHandler.setBarcodeFilter(filter)
        }
    }

    /**
     * Finder settings, each passed unchanged to the finder overlay view.
     */
    override val finderViewController: IBarcodeScannerFinderViewController = object : IBarcodeScannerFinderViewController {
        override fun setFinderEnabled(isEnabled: Boolean) {
            // GONE rather than INVISIBLE, so a disabled finder also takes no layout space.
            binding.finderOverlay.visibility = if (isEnabled) {
                VISIBLE
            } else {
                GONE
            }
        }

        override fun addTopPlaceholder(view: View) {
            binding.finderOverlay.setTopPlaceholder(view)
        }

        override fun addBottomPlaceholder(view: View) {
            binding.finderOverlay.setBottomPlaceholder(view)
        }

        override fun addFinderPlaceholder(view: View) {
            binding.finderOverlay.setFinderPlaceholder(view)
        }

        override fun setOverlayColor(overlayColor: Int) {
            binding.finderOverlay.setOverlayColor(overlayColor)
        }

        override fun setStrokeColor(strokeColor: Int) {
            binding.finderOverlay.setStrokeColor(strokeColor)
        }

        override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) {
            binding.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)
        }

        override fun setStrokeWidth(strokeWidth: Int) {
            binding.finderOverlay.setStrokeWidth(strokeWidth)
        }

        override fun setFinderMinPadding(minInsetPx: Int) {
            binding.finderOverlay.setFinderMinPadding(minInsetPx)
        }

        // Each inset is nullable and forwarded as is, so callers can pass null for any side and
        // leave the overlay to decide what null means.
        override fun setFinderInset(
            left: Int?,
            top: Int?,
            right: Int?,
            bottom: Int?
        ) {
            binding.finderOverlay.setFinderInset(left, top, right, bottom)
        }

        override fun setSafeAreaInset(
            left: Int?,
            top: Int?,
            right: Int?,
            bottom: Int?
        ) {
            binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)
        }

        override fun setAutoSnappingProgressStrokeColor(autoSnappingProgressStrokeColor: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeColor(
                autoSnappingProgressStrokeColor
            )
        }

        override fun setAutoSnappingProgressStrokeWidth(autoSnappingProgressStrokeWidth: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeWidth(
                autoSnappingProgressStrokeWidth
            )
        }

        override fun setAutoSnapProgressEnabled(enabled: Boolean) {
            binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
        }

    }

    /**
     * Controls the polygon overlay that draws detected barcodes, and the per-item view, binding
     * and highlight hooks on it.
     */
    override val selectionOverlayController: IBarcodeScannerSelectionOverlayController = object : IBarcodeScannerSelectionOverlayController {
        override fun setEnabled(isVisible: Boolean) {
            binding.barcodesPolygonView.visibility = if (isVisible) {
                VISIBLE
            } else {
                GONE
            }
            // Keeps overlay processing in step with visibility. initCamera turns processing off,
            // so nothing is processed until this is called with true.
            binding.barcodesPolygonView.setProcessingEnabled(isVisible)
        }

        override fun setPolygonStrokeWidth(width: Int) {
            binding.barcodesPolygonView.setStrokeWidth(width)
        }

        override fun setPolygonCornerRadius(radius: Int) {
            binding.barcodesPolygonView.setCornerRadius(radius)
        }

        override fun setPolygonColor(@ColorInt color: Int) {
            binding.barcodesPolygonView.setStrokeColor(color)
            // The fill is the same color at 20% of its alpha
            val fillColor = Color.argb(
                (0.2 * Color.alpha(color)).toInt(),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
            // Alpha is scaled and truncated while RGB is kept. Opaque green 0xFF00FF00 has alpha
            // 255, 0.2 × 255 = 51, giving fill 0x3300FF00. An alpha of 128 gives 25.6, truncated
            // to 25.
            binding.barcodesPolygonView.setFillColor(fillColor)
        }

        override fun setPolygonHighlightedColor(@ColorInt color: Int) {
            binding.barcodesPolygonView.setStrokeHighlightedColor(color)
            // Same 20% alpha derivation as setPolygonColor, applied to the highlighted fill.
            val fillColor = Color.argb(
                (0.2 * Color.alpha(color)).toInt(),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
            binding.barcodesPolygonView.setFillHighlightedColor(fillColor)
        }

        override fun setTextColor(color: Int) {
            binding.barcodesPolygonView.setTextColor(color)
        }

        override fun setTextFormat(format: BarcodeOverlayTextFormat) {
            binding.barcodesPolygonView.setTextFormat(format)
        }

        override fun setTextHighlightedColor(color: Int) {
            binding.barcodesPolygonView.setTextHighlightedColor(color)
        }

        override fun setTextContainerColor(color: Int) {
            binding.barcodesPolygonView.setTextContainerColor(color)
        }

        override fun setTextContainerHighlightedColor(color: Int) {
            binding.barcodesPolygonView.setTextContainerHighlightedColor(color)
        }

        override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?) {
            binding.barcodesPolygonView.setBarcodeItemViewFactory(barcodeItemViewFactory)
        }

        override fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?) {
            binding.barcodesPolygonView.setBarcodeItemViewBinder(binder)
        }

        override fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?) {
            binding.barcodesPolygonView.setBarcodeHighlightDelegate(delegate)
        }
    }

    /**
     * Camera hardware and preview settings, delegated to the camera container view.
     */
    override val cameraConfiguration: IBarcodeScannerViewCameraConfiguration = object : IBarcodeScannerViewCameraConfiguration {
        override var delayAfterFocusCompleteMs: Long
            get() = binding.galleroCameraView.getDelayAfterFocusCompleteMs()
            set(value) {
                binding.galleroCameraView.setDelayAfterFocusCompleteMs(value)
            }

        override fun setCameraPreviewMode(mode: CameraPreviewMode) {
            binding.galleroCameraView.setPreviewMode(mode)
        }

        override fun setCameraOrientationMode(mode: CameraOrientationMode) {
            // Only PORTRAIT and LANDSCAPE lead to a call. Any other mode makes no call, so
            // whatever lock is already set stays in place.
            when (mode) {
                CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
                else -> {}
            }
        }

        override fun setOpticalZoomLevel(zoomLevel: Float) {
            binding.galleroCameraView.setOpticalZoomLevel(zoomLevel)
        }

        override fun setOpticalZoomRange(zoomRange: ZoomRange) {
            binding.galleroCameraView.setOpticalZoomRange(zoomRange)
        }

        override fun setCameraModule(cameraModule: CameraModule) {
            binding.galleroCameraView.setCameraModule(cameraModule)
        }

        override fun setShutterSound(enabled: Boolean) {
            binding.galleroCameraView.setShutterSound(enabled)
        }
        // Like the other setters here, this forwards directly to the camera view with no checks of
        // its own.
        override fun setForceMaxSnappingSize(forceMaxSnappingSize: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingSize(forceMaxSnappingSize)
        }
        override fun lockMinFocusDistance(enabled: Boolean) {
            binding.galleroCameraView.lockMinFocusDistance(enabled)
        }
    }

    /**
     * Assigned at the end of initDetectionBehavior and read lazily inside the camera-open and
     * picture callbacks, so events that fire before that assignment are not delivered.
     */
    private var callback: IBarcodeScannerViewCallback? = null

    private var binding: GalleroSdkBarcodeScannerViewBinding

    private lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler

    private lateinit var autoSnappingController: BarcodeAutoSnappingController

    /**
     * Inflates the layout and attaches it to this FrameLayout (attachToParent = true), so the
     * child views exist before any controller or init method is used.
     */
    init {
        binding = GalleroSdkBarcodeScannerViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Selects CameraX or the alternative camera type, sets a square finder aspect ratio and
     * fill-in preview, and registers the camera-open and picture callbacks.
     */
    override fun initCamera(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )

        // This default can be replaced later through finderViewController.setRequiredAspectRatios.
        binding.finderOverlay.setRequiredAspectRatios(listOf(AspectRatio(1.0, 1.0)))
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Runs each time the camera opens. It uses barcodeDetectorFrameHandler, so
        // initDetectionBehavior must have been called by then or this throws.
        binding.galleroCameraView.setCameraOpenCallback {
            callback?.onCameraOpen()
            // Stops the preview as soon as an image is captured, so the frozen frame stays on
            // screen until the host calls startPreview or restartPreview.
            binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
                override fun onImageCaptured() {
                    binding.galleroCameraView.stopPreview()
                }
            })
            // Re-applies the interval stored in viewController, picking up any change made since
            // initDetectionBehavior.
            barcodeDetectorFrameHandler.setDetectionInterval(viewController.barcodeDetectionInterval)
            barcodeDetectorFrameHandler.isEnabled = true
            // Silences the shutter on every open, which overrides a
            // cameraConfiguration.setShutterSound(true) made before the camera opened.
            binding.galleroCameraView.setShutterSound(false)
            binding.galleroCameraView.continuousFocus()
        }
        // Forwards the raw image bytes and capture info to the callback that is current at the
        // time the picture is taken.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                callback?.onPictureTaken(image, captureInfo)
            }
        })

        // Keeps the polygon overlay idle until selectionOverlayController.setEnabled(true) is
        // called.
        binding.barcodesPolygonView.setProcessingEnabled(false)
    }

    /**
     * Wires the detector to the camera view and connects results to the overlay. Both helpers
     * start disabled; frame processing is enabled by the camera-open callback, and auto-snapping
     * is enabled by viewController.autoSnappingEnabled.
     */
    override fun initDetectionBehavior(
        barcodeDetector: GalleroBarcodeDetector,
        resultHandler: BarcodeDetectorFrameHandler.ResultHandler?,
        callback: IBarcodeScannerViewCallback?
    ) {
        barcodeDetectorFrameHandler = BarcodeDetectorFrameHandler.attach(
            binding.galleroCameraView,
            barcodeDetector
        )
        // Starts disabled so that no frames are analysed before the camera-open callback applies
        // the interval and enables it.
        barcodeDetectorFrameHandler.setEnabled(false)
        barcodeDetectorFrameHandler.setDetectionInterval(viewController.barcodeDetectionInterval)
        // The caller's result handler is registered before the polygon overlay's handler. A null
        // resultHandler is simply not added.
        resultHandler?.let (barcodeDetectorFrameHandler::addResultHandler)

        // Attached to the same camera view and frame handler, so auto-snapping works from the
        // detector's results.
        autoSnappingController = BarcodeAutoSnappingController.attach(
            binding.galleroCameraView,
            barcodeDetectorFrameHandler
        )
        autoSnappingController.isEnabled = false

        // Sends detection results to the polygon overlay so it can draw barcode outlines.
        barcodeDetectorFrameHandler.addResultHandler(binding.barcodesPolygonView.getBarcodesResultHandler())

        // The overlay also receives camera frames directly, separately from the detector frame
        // handler.
        binding.galleroCameraView.addFrameHandler(binding.barcodesPolygonView.getFrameHandler())
        // Captures the callback parameter rather than the field, so clicks go to the callback
        // passed to this call.
        binding.barcodesPolygonView.setPolygonValueClickListener(object :
            BarcodePolygonsView.PolygonValueClickListener {
            override fun onClick(barcodeItem: BarcodeItem) {
                callback?.onSelectionOverlayBarcodeClicked(barcodeItem)
            }
        })
        // Makes the same callback available to the camera-open and picture callbacks registered in
        // initCamera.
        this.callback = callback
    }

    /**
     * Reports the camera type currently set on the camera view, which initCamera sets from
     * cameraUiSettings.useCameraX.
     */
    override fun usesCameraX(): Boolean {
        return binding.galleroCameraView.getCameraType() == GalleroCameraContainerView.CameraType.CAMERA_X
    }

}
