/*
 * Wraps a camera view, a finder overlay and a barcode polygon view from an inflated layout, and
 * exposes four controller objects that forward calls to those children. Callers must run
 * initCamera and then initDetectionBehavior: the first picks the camera type and registers the
 * open and picture callbacks, and the second creates the frame handler and the auto-snapping
 * controller. When the camera opens, handleCameraOpen turns detection on with the current
 * interval. Detection results reach the polygon view and an optional caller handler, and picture
 * and click events go out through IBarcodeScannerViewCallback.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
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
     * Initial value of viewController.barcodeDetectionInterval, in milliseconds; it is read when
     * the frame handler is attached and again on every camera open.
     */
    const val DEFAULT_DETECTION_INTERVAL_MS = 1000L

    /**
     * Runs from the camera-open callback set in initCamera, and needs initDetectionBehavior to
     * have run first, or reading the lateinit barcodeDetectorFrameHandler throws
     * UninitializedPropertyAccessException. It also turns the shutter sound off on every open,
     * which overrides an earlier cameraConfiguration.setShutterSound(true).
     */
    private fun handleCameraOpen(view: BarcodeScannerView) {
      view.callback?.onCameraOpen()
      view.binding.galleroCameraView.setCaptureCallback(
        object : CaptureCallback {
          override fun onImageCaptured() {
            // Preview stays stopped after each capture until the caller calls startPreview or
            // restartPreview.
            view.binding.galleroCameraView.stopPreview()
          }
        }
      )
      // Reapplied on each open, so a barcodeDetectionInterval set after initDetectionBehavior
      // takes effect at the next camera open.
      view.barcodeDetectorFrameHandler.setDetectionInterval(view.viewController.barcodeDetectionInterval)
      // Frame processing is off from attach until this point, and any earlier
      // isFrameProcessingEnabled = false is overridden here.
      view.barcodeDetectorFrameHandler.isEnabled = true
      view.binding.galleroCameraView.setShutterSound(false)
      view.binding.galleroCameraView.continuousFocus()
    }
  }

  /**
   * Inflated with attachToParent true, so the children are added to this FrameLayout. Declared
   * before the controllers so that binding is already set when their members run.
   */
  val binding = GalleroSdkBarcodeScannerViewBinding.inflate(LayoutInflater.from(context), this, true)

  override val viewController: IBarcodeScannerViewController =
    object : IBarcodeScannerViewController {
      // Plain stored value: changing it does not touch the frame handler directly, because only
      // initDetectionBehavior and handleCameraOpen pass it on.
      override var barcodeDetectionInterval: Long =
        DEFAULT_DETECTION_INTERVAL_MS

      // Getter and setter both read autoSnappingController, so using them before
      // initDetectionBehavior throws.
      override var autoSnappingEnabled: Boolean
        get() = autoSnappingController.isEnabled
        set(value) {
          autoSnappingController.isEnabled = value
        }
      override var isFrameProcessingEnabled: Boolean
        get() = barcodeDetectorFrameHandler.isEnabled
        set(value) {
          barcodeDetectorFrameHandler.isEnabled = value
        }

      // The image arrives through the PictureCallback registered in initCamera and goes on to
      // callback.onPictureTaken. Preview then stops through the CaptureCallback set on camera
      // open.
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

      override fun closeCamera() {
        binding.galleroCameraView.onCloseCamera()
      }

      override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        binding.galleroCameraView.setLifecycleOwner(lifecycleOwner)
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

      override fun useFlash(flash: Boolean) {
        binding.galleroCameraView.useFlash(flash)
      }

      override fun setAutoSnappingSensitivity(sensitivity: Float) {
        autoSnappingController.setSensitivity(sensitivity)
      }

      override fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeDetectorFrameHandler.setBarcodeFilter(filter)
      }
    }

  override val finderViewController: IBarcodeScannerFinderViewController =
    object : IBarcodeScannerFinderViewController {
      override fun setFinderEnabled(enabled: Boolean) {
        // GONE also removes the overlay from layout, not just from drawing.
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

      override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) {
        binding.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)
      }

      override fun setStrokeWidth(strokeWidth: Int) {
        binding.finderOverlay.setStrokeWidth(strokeWidth)
      }

      override fun setFinderMinPadding(padding: Int) {
        binding.finderOverlay.setFinderMinPadding(padding)
      }

      override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        binding.finderOverlay.setFinderInset(
          left = left,
          top = top,
          right = right,
          bottom = bottom
        )
      }

      override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        binding.finderOverlay.setSafeAreaInset(
          left = left,
          top = top,
          right = right,
          bottom = bottom
        )
      }

      override fun setAutoSnappingProgressStrokeColor(color: Int) {
        binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)
      }

      override fun setAutoSnappingProgressStrokeWidth(width: Int) {
        binding.finderOverlay.setAutoSnappingProgressStrokeWidth(width)
      }

      override fun setAutoSnapProgressEnabled(enabled: Boolean) {
        binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
      }
    }

  override val cameraConfiguration: IBarcodeScannerViewCameraConfiguration =
    object : IBarcodeScannerViewCameraConfiguration {

      override var delayAfterFocusCompleteMs: Long
        get() = binding.galleroCameraView.delayAfterFocusCompleteMs
        set(value) {
          binding.galleroCameraView.delayAfterFocusCompleteMs = value
        }

      override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
      }

      override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Only PORTRAIT and LANDSCAPE lock the camera view. Any other mode does nothing here, so a
        // lock set earlier is not released by this method.
        when (cameraOrientationMode) {
          CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
          CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
          else -> {}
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

  override val selectionOverlayController: IBarcodeScannerSelectionOverlayController =
    object : IBarcodeScannerSelectionOverlayController {
      // Visibility and polygon processing are switched together, so a hidden overlay also stops
      // processing frames.
      override fun setEnabled(isVisible: Boolean) {
        binding.barcodesPolygonView.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.barcodesPolygonView.setProcessingEnabled(isVisible)
      }

      override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?) {
        binding.barcodesPolygonView.setBarcodeItemViewFactory(barcodeItemViewFactory)
      }

      override fun setBarcodeAppearanceDelegate(barcodeAppearanceDelegate: BarcodePolygonsView.BarcodeAppearanceDelegate) {
        binding.barcodesPolygonView.setBarcodeAppearanceDelegate(barcodeAppearanceDelegate)
      }

      override fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?) {
        binding.barcodesPolygonView.setBarcodeItemViewBinder(binder)
      }

      override fun setBarcodeItemViewPositionHandler(handler: BarcodePolygonsView.BarcodeItemViewPositionHandler?) {
        binding.barcodesPolygonView.setBarcodeItemPositionHandler(handler)
      }

      override fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?) {
        binding.barcodesPolygonView.setBarcodeHighlightDelegate(delegate)
      }
    }

  /**
   * Both lateinit fields are assigned only in initDetectionBehavior.
   */
  lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
  lateinit var autoSnappingController: BarcodeAutoSnappingController
  /**
   * The picture callback reads this field at call time, so it sees the value assigned at the end
   * of initDetectionBehavior.
   */
  var callback: IBarcodeScannerViewCallback? = null

  override fun usesCameraX(): Boolean =
    binding.galleroCameraView.cameraType == GalleroCameraContainerView.CameraType.CAMERA_X

  override fun initCamera(cameraUiSettings: CameraUiSettings) {
    // For CameraX the lifecycle owner comes from the view tree. If the view is not attached yet,
    // findViewTreeLifecycleOwner returns null and no owner is set, so the caller must pass one
    // through viewController.setLifecycleOwner.
    binding.galleroCameraView.cameraType = if (cameraUiSettings.useCameraX) {
      findViewTreeLifecycleOwner()?.let { binding.galleroCameraView.setLifecycleOwner(it) }
      GalleroCameraContainerView.CameraType.CAMERA_X
    } else {
      GalleroCameraContainerView.CameraType.CWAC_CAMERA
    }

    // Defaults to a square 1.0:1.0 finder and FILL_IN preview. Later calls through
    // finderViewController or cameraConfiguration replace these values.
    binding.finderOverlay.setRequiredAspectRatios(listOf(AspectRatio(1.0, 1.0)))
    binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
    binding.galleroCameraView.setCameraOpenCallback { handleCameraOpen(this) }
    binding.galleroCameraView.addPictureCallback(object : PictureCallback {
      override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        callback?.onPictureTaken(image, captureInfo)
      }
    })
    // Polygon processing starts off and is turned on only by
    // selectionOverlayController.setEnabled(true).
    binding.barcodesPolygonView.setProcessingEnabled(false)
  }

  override fun initDetectionBehavior(
    barcodeDetector: GalleroBarcodeDetector,
    resultHandler: BarcodeDetectorFrameHandler.ResultHandler?,
    callback: IBarcodeScannerViewCallback?,
  ) {
    // A new handler is attached on each call, and both lateinit fields are replaced. The handler
    // starts disabled, and handleCameraOpen enables it.
    barcodeDetectorFrameHandler = BarcodeDetectorFrameHandler.attach(
      binding.galleroCameraView,
      barcodeDetector
    )
    barcodeDetectorFrameHandler.isEnabled = false
    barcodeDetectorFrameHandler.setDetectionInterval(viewController.barcodeDetectionInterval)
    // The auto-snapping controller works on the frame handler's results and stays disabled until
    // autoSnappingEnabled is set to true.
    autoSnappingController = BarcodeAutoSnappingController.attach(
      binding.galleroCameraView,
      barcodeDetectorFrameHandler
    )
    autoSnappingController.isEnabled = false
    // The polygon view's handler is registered first and the caller's optional handler second. A
    // null resultHandler just skips the second registration.
    barcodeDetectorFrameHandler.addResultHandler(binding.barcodesPolygonView.barcodesResultHandler)
    resultHandler?.let {
      barcodeDetectorFrameHandler.addResultHandler(it)
    }

    // The polygon view also receives raw camera frames directly, apart from the detector results.
    binding.galleroCameraView.addFrameHandler(binding.barcodesPolygonView.frameHandler)
    binding.barcodesPolygonView.setPolygonValueClickListener { barcodeItem ->
      callback?.onSelectionOverlayBarcodeClicked(barcodeItem)
    }
    this.callback = callback
  }
}
