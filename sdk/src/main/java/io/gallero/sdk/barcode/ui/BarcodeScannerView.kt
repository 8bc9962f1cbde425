/*
 * A FrameLayout that stacks a camera preview, a finder overlay and a barcode polygon overlay, and
 * feeds live camera frames to a BarcodeScanner. initScanningBehavior attaches a frame handler and
 * an auto-snapping controller to the camera view and leaves both disabled. The camera-open
 * callback installed by initCamera later re-applies the scanning interval and switches the frame
 * handler on. Four controller objects expose the settings: preview, capture and scanning state;
 * the finder overlay; camera options; and the polygon selection overlay. The scanner's
 * optimizedForOverlays flag follows the polygon view's visibility. If the camera opens before
 * initScanningBehavior has run, frameHandler is still null in that callback, so frame processing
 * stays off.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

open class BarcodeScannerView constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IBarcodeScannerView {

    companion object {
        /**
         * Starting value of viewController.barcodeScanningInterval. The interval only reaches the
         * frame handler in initScanningBehavior and in the camera-open callback, so a change made
         * later takes effect at the next of those.
         */
        private const val DEFAULT_SCANNING_INTERVAL = 1000L
    }

    /**
     * The handler, scanner and auto-snapping controller stay null until initScanningBehavior. The
     * controller objects reach them through safe calls, so settings made earlier are dropped
     * rather than queued.
     */
    private var frameHandler: BarcodeScannerFrameHandler? = null
    private var barcodeScanner: BarcodeScanner? = null
    private var autoSnappingController: BarcodeAutoSnappingController? = null
    private var engineMode: BarcodeScannerEngineMode? = null
    private var barcodeScannerViewInterface: IBarcodeScannerViewCallback? = null

    internal lateinit var binding: GalleroSdkBarcodeScannerViewBinding

    init {
        // With attachToRoot set to true, the inflated layout becomes this view's child, and every
        // overlay and the camera are reached through binding.
        binding = GalleroSdkBarcodeScannerViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun initCamera() {
        // Applies a square finder and the fill-in preview each time initCamera runs, which
        // overwrites any aspect ratios or preview mode set earlier through the controllers.
        binding.finderOverlay.setRequiredAspectRatios(listOf(AspectRatio(1.0, 1.0)))
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Runs once the camera is open. It installs the capture callback, enables frame
        // processing, turns off the shutter sound, starts continuous focus and only then notifies
        // the view callback.
        binding.galleroCameraView.setCameraOpenCallback {
            binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
                override fun onImageCaptured() {
                    // The preview stays stopped after each capture, so the caller must call
                    // startPreview or restartPreview to resume scanning.
                    binding.galleroCameraView.stopPreview()
                }
            })
            frameHandler?.let {
                // Reads the interval again here, so a value set through viewController between
                // initScanningBehavior and camera open is still applied.
                it.setScanningInterval(viewController.barcodeScanningInterval)
                it.isEnabled = true
            }
            binding.galleroCameraView.setShutterSound(false)
            binding.galleroCameraView.continuousFocus()
            barcodeScannerViewInterface?.onCameraOpen()
        }
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                barcodeScannerViewInterface?.onPictureTaken(image, captureInfo)
            }
        })
        // Polygon processing stays off until selectionOverlayController.setEnabled(true) turns it
        // on together with the view's visibility.
        binding.barcodesPolygonView.processingEnabled = false
    }

    override fun initScanningBehavior(
            barcodeScanner: BarcodeScanner,
            resultHandler: BarcodeScannerFrameHandler.ResultHandler?,
            callback: IBarcodeScannerViewCallback?
    ) {
        this.barcodeScanner = barcodeScanner
        // Keeps a snapshot of the engine mode; later changes to the scanner configuration do not
        // update it.
        this.engineMode = barcodeScanner.copyCurrentConfiguration().engineMode
        this.frameHandler = BarcodeScannerFrameHandler.attach(binding.galleroCameraView, barcodeScanner).also {
            // Starts disabled so that no frames are scanned until the camera-open callback enables
            // the handler.
            it.isEnabled = false
            it.setScanningInterval(viewController.barcodeScanningInterval)
            // The auto-snapping controller is bound to the same frame handler and camera view. It
            // stays off until viewController.autoSnappingEnabled is set to true.
            this.autoSnappingController = BarcodeAutoSnappingController.attach(binding.galleroCameraView, it)
            autoSnappingController?.isEnabled = false

            // The polygon overlay's handler is registered before the caller's optional
            // resultHandler, so both receive results from the same frame handler.
            it.addResultHandler(binding.barcodesPolygonView.barcodesResultHandler)
            resultHandler?.let { v -> it.addResultHandler(v) }
        }
        // Clicks on a drawn barcode are forwarded to the callback given here; if that callback is
        // null, clicks are ignored.
        binding.barcodesPolygonView.polygonValueClickListener = BarcodePolygonsView.PolygonValueClickListener {
            callback?.onSelectionOverlayBarcodeClicked(it)
        }
        this.barcodeScannerViewInterface = callback

        // Aligns optimizedForOverlays with the polygon view's current visibility. A setEnabled
        // call made before initialization changed only the visibility and is therefore picked up
        // here.
        val updatedConfiguration = barcodeScanner.copyCurrentConfiguration().apply {
            this.optimizedForOverlays = binding.barcodesPolygonView.visibility == VISIBLE
        }
        barcodeScanner.setConfiguration(updatedConfiguration)
    }

    /**
     * onResume, onPause and closeCamera simply start or stop the preview; closeCamera does nothing
     * beyond stopping the preview.
     */
    override val viewController: IBarcodeScannerViewController = object : IBarcodeScannerViewController {

        override fun takePicture(acquireFocus: Boolean) {
            binding.galleroCameraView.takePicture(acquireFocus)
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

        override fun onResume() {
            binding.galleroCameraView.startPreview()
        }

        override fun onPause() {
            binding.galleroCameraView.stopPreview()
        }

        override fun closeCamera() {
            binding.galleroCameraView.stopPreview()
        }

        override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
            binding.galleroCameraView.lifecycleOwner = lifecycleOwner
        }

        override fun continuousFocus() {
            binding.galleroCameraView.continuousFocus()
        }

        override fun useFlash(flash: Boolean) {
            binding.galleroCameraView.useFlash(flash)
        }

        // Reads false whenever no auto-snapping controller has been attached yet.
        override var autoSnappingEnabled: Boolean
            get() = autoSnappingController?.isEnabled ?: false
            set(value) {
                autoSnappingController?.isEnabled = value
            }

        // A plain stored value. Assigning it does not call setScanningInterval on the frame
        // handler.
        override var barcodeScanningInterval: Long = DEFAULT_SCANNING_INTERVAL

        override fun setAutoSnappingSensitivity(sensitivity: Float) {
            autoSnappingController?.setSensitivity(sensitivity)
        }

        override fun setBarcodeFilter(filter: IBarcodeFilter?) {
            frameHandler?.setBarcodeFilter(filter)
        }

        // Reads false and ignores writes before initScanningBehavior. After a capture, the
        // camera-open callback does not run again, so this flag and the preview are controlled
        // independently.
        override var isFrameProcessingEnabled: Boolean
            get() = frameHandler?.isEnabled ?: false
            set(value) {
                frameHandler?.isEnabled = value
            }
    }

    override val finderViewController: IBarcodeScannerFinderViewController = object : IBarcodeScannerFinderViewController {
        override fun setFinderEnabled(enabled: Boolean) {
            // GONE removes the finder from layout entirely rather than only hiding it.
            binding.finderOverlay.visibility = if (enabled) View.VISIBLE else View.GONE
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

        override fun setRequiredAspectRatios(requiredAspectRatios: MutableList<AspectRatio>) {
            binding.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)
        }

        override fun setStrokeWidth(strokeWidth: Int) {
            binding.finderOverlay.setStrokeWidth(strokeWidth)
        }

        override fun setFinderMinPadding(padding: Int) {
            binding.finderOverlay.setFinderMinPadding(padding)
        }

        override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            binding.finderOverlay.setFinderInset(left, top, right, bottom)
        }

        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)
        }

        override fun setAutoSnappingProgressStrokeColor(color: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)
        }

        override fun setAutoSnappingProgressStrokeWidth(width: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeWidth(width)
        }

        override fun setAutoSnapProgressEnabled(enabled: Boolean) {
            binding.finderOverlay.autoSnapProgressEnabled = enabled
        }
    }

    override val cameraConfiguration: IBarcodeScannerViewCameraConfiguration = object : IBarcodeScannerViewCameraConfiguration {
        override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
            binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
        }

        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
            // Only the two listed modes are handled. Each one passes true to lock the orientation;
            // nothing here unlocks it.
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            }
        }

        override fun setPhysicalZoomRatio(zoomRatio: Float) {
            binding.galleroCameraView.setPhysicalZoom(zoomRatio)
        }

        override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
            binding.galleroCameraView.setPhysicalZoomRange(zoomRange)
        }

        override fun setCameraModule(cameraModule: CameraModule) {
            binding.galleroCameraView.setCameraModule(cameraModule)
        }

        override fun setShutterSound(enabled: Boolean) {
            binding.galleroCameraView.setShutterSound(enabled)
        }

        override fun setForceMaxSnappingSize(enabled: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingSize(enabled)
        }

        override fun setForceMaxSnappingQuality(enabled: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingQuality(enabled)
        }

        override fun lockMinFocusDistance(lock: Boolean) {
            binding.galleroCameraView.lockMinFocusDistance(lock)
        }

        override fun setAutoFocusOnTouch(enabled: Boolean) {
            binding.galleroCameraView.setAutoFocusOnTouch(enabled)
        }

        override fun setAnalyzerFpsLimit(fps: Float) {
            binding.galleroCameraView.setAnalyzerFpsLimit(fps)
        }

        // Stores nothing locally; both the getter and the setter go straight to the camera view.
        override var delayAfterFocusCompleteMs: Long
            get() = binding.galleroCameraView.delayAfterFocusCompleteMs
            set(value) {
                binding.galleroCameraView.delayAfterFocusCompleteMs = value
            }
    }

    override val selectionOverlayController: IBarcodeScannerSelectionOverlayController = object : IBarcodeScannerSelectionOverlayController {
        // Keeps three things in step: the overlay's visibility, its processing flag and the
        // scanner's optimizedForOverlays setting. Without a scanner only the first two change.
        override fun setEnabled(isVisible: Boolean) {
            binding.barcodesPolygonView.visibility = if (isVisible) View.VISIBLE else View.GONE
            binding.barcodesPolygonView.processingEnabled = isVisible

            barcodeScanner?.let {
                val updatedConfig = it.copyCurrentConfiguration().apply {
                    this.optimizedForOverlays = isVisible
                }
                it.setConfiguration(updatedConfig)
            }
        }

        override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?) {
            binding.barcodesPolygonView.barcodeItemViewFactory = barcodeItemViewFactory
        }

        override fun setBarcodeAppearanceDelegate(barcodeAppearanceDelegate: BarcodePolygonsView.BarcodeAppearanceDelegate) {
            binding.barcodesPolygonView.barcodeAppearanceDelegate = barcodeAppearanceDelegate
        }

        override fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?) {
            binding.barcodesPolygonView.barcodeItemViewBinder = binder
        }

        override fun setBarcodeItemViewPositionHandler(handler: BarcodePolygonsView.BarcodeItemViewPositionHandler?) {
            binding.barcodesPolygonView.barcodeItemPositionHandler = handler
        }

        override fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?) {
            binding.barcodesPolygonView.barcodeHighlightDelegate = delegate
        }

        override fun setBarcodeStringDelegate(delegate: BarcodePolygonsView.BarcodeStringDelegate?) {
            // Without a custom delegate the barcode's own text is shown
            binding.barcodesPolygonView.stringValueDelegate = delegate ?: object : BarcodePolygonsView.BarcodeStringDelegate {
                override fun overrideString(string: String, barcodeItem: BarcodeItem): String = barcodeItem.text
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cleans up before initializing, so an attach that follows a detach, or a repeated attach,
        // starts the auto-snapping controller from a cleaned state. Nothing happens before
        // initScanningBehavior because the controller is null.
        with(autoSnappingController) {
            this?.cleanup()
            this?.initInternal()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the auto-snapping controller when the view leaves the window.
        // onAttachedToWindow initializes it again if the view returns.
        autoSnappingController?.cleanup()
    }

}
