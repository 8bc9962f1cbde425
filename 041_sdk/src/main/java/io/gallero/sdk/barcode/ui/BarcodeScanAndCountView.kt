/*
 * A FrameLayout that hosts a camera view and a barcode polygon overlay, runs one barcode scan per
 * request and keeps a running count per distinct barcode across scans. Each scan moves IDLE →
 * SCANNING → RESULT: scanAndCount either asks the counter frame handler for a single-shot
 * detection on the live preview, or takes a picture whose JPEG is decoded on a one-thread executor
 * in processImage. Both paths merge results into countedBarcodes through countBarcode, report to
 * the callback and enter RESULT, and continueScanning then clears the overlay, unfreezes the
 * preview and returns to IDLE. initCamera and initDetectionBehavior must run before scanning, and
 * the executor is shut down on detach and recreated on reattach.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScanCountViewBinding
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Camera view that scans barcodes on demand and counts them across scans.
 */
class BarcodeScanAndCountView(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IBarcodeCounterView {


    /**
     * States of one scan cycle; scanAndCount acts only in IDLE and continueScanning only in
     * RESULT, so calls made in any other state are ignored.
     */
    enum class ScanState {
        IDLE, SCANNING, RESULT
    }

    /**
     * Inflated with attachToParent set to true, so the camera view and the polygon overlay are
     * children of this layout from construction on.
     */
    private val binding = GalleroSdkBarcodeScanCountViewBinding
            .inflate(LayoutInflater.from(context), this, true)

    private var callback: IBarcodeScanCountViewCallback? = null
    /**
     * Assigned only in initDetectionBehavior; a FRAME-mode scanAndCount before that throws
     * UninitializedPropertyAccessException, as for any unset lateinit.
     */
    private lateinit var frameHandler: BarcodeCounterFrameHandler
    private var scanState = ScanState.IDLE
    /**
     * A var so onAttachedToWindow can replace an executor that onDetachedFromWindow has shut down.
     */
    private var executor: ThreadPoolExecutor = createExecutor()
    /**
     * Also assigned in initDetectionBehavior; onPictureTaken checks isInitialized and ignores
     * pictures that arrive before then.
     */
    private lateinit var barcodeDetector: GalleroBarcodeDetector

    /**
     * Selects the scan path in scanAndCount: FRAME detects on the live preview, any other mode
     * captures a picture that processImage handles.
     */
    private var captureMode = CaptureMode.FRAME

    /**
     * Each key is the first BarcodeItem seen for its format-plus-text key, and its value is how
     * often that barcode was counted. Every update builds a new map and assigns it, so a map a
     * caller already holds does not change afterwards.
     */
    var countedBarcodes: Map<BarcodeItem, Int> = mapOf()
        private set

    override val viewController: IBarcodeScanCountViewController =
            object : IBarcodeScanCountViewController {
                // In FRAME mode the result comes back through resultHandler; in picture mode it
                // comes through onPictureTaken and processImage. The overlay's frame handler is
                // disabled before the picture is taken so live frames stop feeding the overlay
                // while the capture is processed.
                override fun scanAndCount() {
                    if (scanState == ScanState.IDLE) {
                        callback?.onScanAndCountStarted()
                        if (captureMode == CaptureMode.FRAME) {
                            frameHandler.performSingleShotDetection()
                            // Posted, so the freeze runs on the UI thread after this call returns.
                            post { freezePreview() }
                        } else {
                            binding.barcodesPolygonView.frameHandler.isEnabled = false
                            binding.galleroCameraView.takePicture(false)
                        }
                        scanState = ScanState.SCANNING
                    }
                }

                // The map is emptied in every state, but the continueScanning call only has an
                // effect in RESULT; from IDLE or SCANNING the scan state is left as it is.
                override fun clearCountedBarcodes() {
                    countedBarcodes = emptyMap()
                    continueScanning()
                }

                // Undoes what scanAndCount changed: removes the drawn polygons, re-enables the
                // overlay's frame handler and unfreezes the preview.
                override fun continueScanning() {
                    if (scanState == ScanState.RESULT) {
                        binding.barcodesPolygonView.clearBarcodes()
                        binding.barcodesPolygonView.frameHandler.isEnabled = true
                        binding.galleroCameraView.unfreezePreview()
                        scanState = ScanState.IDLE
                    }
                }

                // Read only by scanAndCount, so a scan already under way keeps the path it started
                // with.
                override fun setCaptureMode(mode: CaptureMode) {
                    captureMode = mode
                }

                override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
                    binding.galleroCameraView.setLifecycleOwner(lifecycleOwner)
                }

                // Leaves scanState untouched, yet the picture still reaches the picture callback
                // set in initCamera, so processImage counts its barcodes and moves the state to
                // RESULT.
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

                override fun continuousFocus() {
                    binding.galleroCameraView.continuousFocus()
                }

                override fun useFlash(flash: Boolean) {
                    binding.galleroCameraView.useFlash(flash)
                }
            }

    override val cameraConfiguration: IBarcodeScanCountViewCameraConfiguration =
            object : IBarcodeScanCountViewCameraConfiguration {

                // Stores nothing here; both getter and setter go straight to the camera view.
                override var delayAfterFocusCompleteMs: Long
                    get() = binding.galleroCameraView.delayAfterFocusCompleteMs
                    set(value) {
                        binding.galleroCameraView.delayAfterFocusCompleteMs = value
                    }

                override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
                    binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
                }

                // Both branches pass true; no call in this view releases an orientation lock.
                override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
                    when (cameraOrientationMode) {
                        CameraOrientationMode.PORTRAIT -> {
                            binding.galleroCameraView.lockToPortrait(true)
                        }
                        CameraOrientationMode.LANDSCAPE -> {
                            binding.galleroCameraView.lockToLandscape(true)
                        }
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
            }

    /**
     * Forwards overlay customisation to the polygon view; these setters are the same ones
     * initCamera and initDetectionBehavior use for the checkmark factory and the accept-all
     * delegate.
     */
    override val counterOverlayController: IBarcodeScanCountSelectionOverlayController =
            object : IBarcodeScanCountSelectionOverlayController {
                override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsStaticView.BarcodeItemViewFactory?) =
                        binding.barcodesPolygonView.setBarcodeItemViewFactory(barcodeItemViewFactory)

                override fun setBarcodeItemViewBinder(binder: BarcodePolygonsStaticView.BarcodeItemViewBinder?) =
                        binding.barcodesPolygonView.setBarcodeItemViewBinder(binder)

                override fun setBarcodeItemViewPositionHandler(handler: BarcodePolygonsStaticView.BarcodeItemViewPositionHandler?) =
                        binding.barcodesPolygonView.setBarcodeItemViewPositionHandler(handler)

                override fun setBarcodeAcceptedDelegate(delegate: BarcodePolygonsStaticView.BarcodeAcceptanceDelegate?) =
                        binding.barcodesPolygonView.setBarcodeAcceptanceDelegate(delegate)

                override fun setBarcodeAppearanceDelegate(delegate: BarcodePolygonsStaticView.BarcodeAppearanceDelegate?) =
                        binding.barcodesPolygonView.setBarcodeAppearanceDelegate(delegate)
            }


    /**
     * One worker thread over an unbounded queue, so pictures are processed one at a time in
     * arrival order. DiscardPolicy drops rejected tasks without an exception, which after shutdown
     * means pictures arriving after detach are not processed.
     */
    private fun createExecutor() = ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(), ThreadPoolExecutor.DiscardPolicy())

    /**
     * Matches on barcodeKey rather than on map-key equality, scanning the keys linearly. With
     * {A(QR,"123")→2}, an item B(QR,"123") makes it {A→3}, while C(EAN_13,"123") adds C→1.
     */
    private fun countBarcode(barcodeItem: BarcodeItem, countedBarcodes: MutableMap<BarcodeItem, Int>) {
        val barcodeItemKey = barcodeKey(barcodeItem)
        val existingKey = countedBarcodes.keys.firstOrNull { barcodeKey(it) == barcodeItemKey }
        if (existingKey != null) {
            countedBarcodes[existingKey] = (countedBarcodes[existingKey] ?: 0) + 1
        } else {
            countedBarcodes[barcodeItem] = 1
        }
    }

    /**
     * Format name and text are concatenated with no separator between them.
     */
    private fun barcodeKey(item: BarcodeItem) = item.barcodeFormat.name + item.textWithExtension

    /**
     * Runs on the executor thread. It freezes the preview, detects on the JPEG, reads only the
     * image bounds, feeds the overlay a frame carrying just those dimensions and the orientation,
     * passes the detection result to the overlay's result handler, and then counts on the UI
     * thread.
     */
    private fun processImage(image: ByteArray, imageOrientation: Int) {
        post { freezePreview() }
        val result = barcodeDetector.detectFromJpeg(image, imageOrientation)
        // With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight are filled,
        // and both are -1 if the bytes cannot be decoded.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(image, 0, image.size, this)
        }
        binding.barcodesPolygonView.frameHandler.handleFrame(FrameHandler.Frame(ByteArray(0), options.outWidth, options.outHeight, imageOrientation, null, null, 0, 0))
        // A null detection result counts as no barcodes, so the scan still finishes with an empty
        // list and enters RESULT.
        val barcodeItems = result?.barcodeItems ?: emptyList()
        (binding.barcodesPolygonView.barcodesResultHandler as BaseResultHandler).handle(FrameHandlerResult.Success(BarcodeScanningResult(barcodeItems, System.currentTimeMillis())))
        post {
            countItems(barcodeItems)
        }
    }

    /**
     * Scales by display density; at density 2.0, dpToPx(36) gives 72.
     */
    private fun dpToPx(dp: Int): Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics).roundToInt()


    /**
     * Receives single-shot results from the counter frame handler. A Failure only reports a
     * license error and leaves the state at SCANNING. A Success updates the counts, posts delivery
     * to the callback and enters RESULT.
     */
    private val resultHandler: BarcodeCounterFrameHandler.ResultHandler = BarcodeCounterFrameHandler.ResultHandler { result ->
        if (result is FrameHandlerResult.Failure) {
            callback?.onLicenseError()
        } else if (result is FrameHandlerResult.Success) {
            // A Success with a null value or null list skips counting, but still delivers an empty
            // list and moves to RESULT.
            val barcodes = (result as FrameHandlerResult.Success<BarcodeScanningResult>).value?.barcodeItems
            if (barcodes != null) {
                val newCountedBarcodes = countedBarcodes.toMutableMap()
                barcodes.forEach { countBarcode(it, newCountedBarcodes) }
                countedBarcodes = newCountedBarcodes.toMap()
            }
            // Posted, so the callback runs on the UI thread.
            post { deliverResult(result) }
            scanState = ScanState.RESULT
        }
        false
    }

    /**
     * Expects a Success, which holds because resultHandler's Success branch is its only caller; it
     * does nothing without a callback.
     */
    private fun deliverResult(result: FrameHandlerResult) {
        callback?.let {
            val barcodeItems = (result as FrameHandlerResult.Success<BarcodeScanningResult>).value?.barcodeItems ?: emptyList()
            it.onScanAndCountFinished(barcodeItems)
        }
    }

    /**
     * Runs through the camera-open callback set in initCamera. Stopping the preview once an image
     * is captured keeps it still while the picture is processed. Shutter sound off and continuous
     * focus are applied on every open, after any earlier cameraConfiguration calls.
     */
    private fun setupCamera() {
        callback?.onCameraOpen()
        binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
            override fun onImageCaptured() {
                binding.galleroCameraView.stopPreview()
            }
        })
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
    }

    private fun freezePreview() {
        binding.galleroCameraView.freezePreview()
    }

    /**
     * Counts the given barcodes and reports them through [IBarcodeScanCountViewCallback.onScanAndCountFinished].
     */
    private fun countItems(items: List<BarcodeItem>) {
        // The same copy, count and replace as in resultHandler; here it runs on the UI thread,
        // posted from processImage.
        val newCountedBarcodes = countedBarcodes.toMutableMap()
        items.forEach { countBarcode(it, newCountedBarcodes) }
        countedBarcodes = newCountedBarcodes.toMap()
        callback?.onScanAndCountFinished(items)
        scanState = ScanState.RESULT
    }

    /**
     * Sets fill-in preview and max snapping size as defaults, so cameraConfiguration calls made
     * afterwards override them.
     */
    override fun initCamera() {
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setForceMaxSnappingSize(true)
        binding.galleroCameraView.setCameraOpenCallback { setupCamera() }
        binding.galleroCameraView.addPictureCallback(object : PictureCallback {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                if (this@BarcodeScanAndCountView::barcodeDetector.isInitialized) {
                    executor.execute {
                        processImage(image, captureInfo.imageOrientation)
                    }
                }
            }
        })
        // Default overlay marker: a 36 dp checkmark image for each barcode drawn.
        binding.barcodesPolygonView.setBarcodeItemViewFactory(object : BarcodePolygonsStaticView.BarcodeItemViewFactory {
            override fun createView(): View? {
                return ImageView(context).apply {
                    setImageResource(R.drawable.ic_gallero_checkmark)
                    layoutParams = ViewGroup.LayoutParams(dpToPx(36), dpToPx(36))
                }
            }
        })
    }

    /**
     * Must run before a FRAME-mode scanAndCount. The counter frame handler starts disabled, and
     * scanAndCount drives it through performSingleShotDetection. Its view results go to the
     * overlay, while the overlay's own frame handler receives the camera's frames.
     */
    override fun initDetectionBehavior(barcodeDetector: GalleroBarcodeDetector,
                                       callback: IBarcodeScanCountViewCallback?) {
        this.barcodeDetector = barcodeDetector
        frameHandler = BarcodeCounterFrameHandler.attach(binding.galleroCameraView, barcodeDetector)
        frameHandler.isEnabled = false
        frameHandler.setViewHandler(binding.barcodesPolygonView.barcodesResultHandler)
        binding.galleroCameraView.addFrameHandler(binding.barcodesPolygonView.frameHandler)

        // Accepts every barcode, so each detected barcode is drawn.
        binding.barcodesPolygonView.setBarcodeAcceptanceDelegate(object : BarcodePolygonsStaticView.BarcodeAcceptanceDelegate {
            override fun shouldAcceptBarcode(barcodeItem: BarcodeItem): Boolean = true
        })

        this.callback = callback
        // FRAME-mode counting depends on this handler, so a null callback stops those counts.
        // Picture-mode counting in countItems runs whether or not a callback is set.
        if (callback != null) {
            frameHandler.addResultHandler(resultHandler)
        } else {
            frameHandler.removeResultHandler(resultHandler)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recreates the executor that detach shut down, so a reattached view can process pictures
        // again.
        if (executor.isShutdown) {
            executor = createExecutor()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Already queued pictures still finish; later ones are discarded by the DiscardPolicy.
        executor.shutdown()
    }

}
