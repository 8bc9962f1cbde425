/*
 * Builds a document-scanning screen from one inflated layout that holds a camera view, a polygon
 * overlay and a finder overlay, and exposes four controller objects that forward settings to those
 * views and to two detection helpers. Callers run initCamera to pick the camera backend, wire the
 * camera-open and picture callbacks and set the default A4 finder ratio. They then run
 * initDetectionBehavior to attach the contour frame handler and auto-snapping controller to the
 * camera view. Preview frames flow through the frame handler into the polygon view and an optional
 * external handler. Auto-snapping state events go to both overlays, and captured JPEG bytes go to
 * the callback.
 */
package io.gallero.sdk.docdetection.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docdetection.databinding.GalleroSdkDocumentScannerViewBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Open so it can be subclassed; the constructor with an optional AttributeSet lets it be created
 * from code or inflated from XML.
 */
open class DocumentScannerView constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IDocumentScannerView {

     /**
      * Receives camera-open and picture events; it is read at event time, so while it is null
      * those events are dropped.
      */
     var callback: IDocumentScannerViewCallback? = null

     /**
      * Both lateinit fields are assigned only in initDetectionBehavior; any viewController member
      * that touches them before that call throws UninitializedPropertyAccessException.
      */
     private lateinit var contourDetectorFrameHandler: ContourDetectorFrameHandler
     private lateinit var autoSnappingController: DocumentAutoSnappingController
     /**
      * Inflated with attachToParent set to true during construction, so the camera, polygon and
      * finder views exist before either init method runs.
      */
     private var binding: GalleroSdkDocumentScannerViewBinding = GalleroSdkDocumentScannerViewBinding.inflate(LayoutInflater.from(context), this, true)

     /**
      * Routes detection settings to the frame handler and auto-snapping controller, and routes
      * preview and lifecycle calls straight to the camera view.
      */
     override val viewController: IDocumentScannerViewController = object : IDocumentScannerViewController {

          // Reads and writes the controller's own flag with no cached copy, so the value always
          // matches the controller.
          override var autoSnappingEnabled: Boolean
               get() {
                    return autoSnappingController.isEnabled
               }
               set(enable) {
                    autoSnappingController.isEnabled = enable
               }

          /**
           * If enabled the document detection process will run on incoming preview frames for live document boundary
           * visualization. Default is disabled.
           * @see [ContourDetectorFrameHandler] for details.
           */
          override var isFrameProcessingEnabled: Boolean
               get() {
                    return contourDetectorFrameHandler.isEnabled
               }
               set(enable) {
                    contourDetectorFrameHandler.isEnabled = enable
               }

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

          // The sensitivity value is stored on the auto-snapping controller as given; this view
          // does no range checking.
          override fun setAutoSnappingSensitivity(sensitivity: Float) {
               autoSnappingController.sensitivity = sensitivity
          }

          override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
               contourDetectorFrameHandler.isIgnoreBadAspectRatio = ignoreBadAspectRatio
          }

          override fun setAcceptedAngleScore(acceptedAngleScore: Double) {
               contourDetectorFrameHandler.acceptedAngleScore = acceptedAngleScore
          }

          override fun setAcceptedSizeScore(acceptedSizeScore: Double) {
               contourDetectorFrameHandler.acceptedSizeScore = acceptedSizeScore
          }

          override fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
               // Truncated toward zero by toInt, so 127.8 becomes 127 and 0.9 becomes 0.
               contourDetectorFrameHandler.acceptedBrightnessThreshold = acceptedBrightnessThreshold.toInt()
          }

          // A null list is passed through unchanged to the frame handler.
          override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>?) {
               contourDetectorFrameHandler.setRequiredAspectRatios(requiredAspectRatios)
          }
     }

     /**
      * Forwards camera hardware options to the camera view; the focus delay property reads back
      * whatever the camera view holds.
      */
     override val cameraConfiguration: IDocumentScannerViewCameraConfiguration = object : IDocumentScannerViewCameraConfiguration {

          override var delayAfterFocusCompleteMs: Long
               get() {
                    return binding.galleroCameraView.getDelayAfterFocusCompleteMs()
               }
               set(value) {
                    binding.galleroCameraView.setDelayAfterFocusCompleteMs(value)
               }

          override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
               binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
          }

          // Only PORTRAIT and LANDSCAPE lock the camera; any other mode leaves an earlier lock in
          // place, because nothing here unlocks it.
          override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
               when (cameraOrientationMode) {
                    CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                    CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
                    else -> {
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
      * Styles the overlay that draws detected contours; the OK variants are separate colours that
      * the polygon view keeps alongside the normal ones.
      */
     override val polygonConfiguration: IDocumentScannerPolygonViewController = object : IDocumentScannerPolygonViewController {

          override fun setPolygonViewVisible(isVisible: Boolean) {
               // GONE takes the view out of layout entirely, rather than only hiding it as
               // INVISIBLE would.
               binding.polygonView.visibility = if (isVisible) View.VISIBLE else View.GONE
          }

          override fun setPolygonStrokeColor(@ColorInt color: Int) {
               binding.polygonView.setStrokeColor(color)
          }

          override fun setPolygonStrokeColorOK(@ColorInt color: Int) {
               binding.polygonView.setStrokeColorOK(color)
          }

          override fun setPolygonStrokeWidth(@Px width: Int) {
               binding.polygonView.setStrokeWidth(width)
          }

          override fun setPolygonCornerRadius(@Px radius: Int) {
               binding.polygonView.setCornerRadius(radius)
          }

          override fun setPolygonFillColor(@ColorInt color: Int) {
               binding.polygonView.setFillColor(color)
          }

          override fun setPolygonFillColorOK(@ColorInt color: Int) {
               binding.polygonView.setFillColorOK(color)
          }

          override fun setPolygonAutoSnappingProgressStrokeColor(@ColorInt color: Int) {
               binding.polygonView.setAutoSnappingProgressStrokeColor(color)
          }

          override fun setPolygonAutoSnappingProgressStrokeWidth(@Px width: Int) {
               binding.polygonView.setAutoSnappingProgressStrokeWidth(width)
          }

          override fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
               binding.polygonView.setAutoSnapProgressEnabled(enabled)
          }

          override fun setPolygonDrawShadows(enabled: Boolean) {
               binding.polygonView.setDrawShadows(enabled)
          }
     }

     /**
      * Configures the finder frame overlay, including its placeholders, insets and auto-snap
      * progress styling.
      */
     override val finderViewController: IDocumentFinderViewController = object : IDocumentFinderViewController {

          override fun setFinderEnabled(enabled: Boolean) {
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

          // Replaces the A4 default from initCamera when called afterwards; if called before
          // initCamera, that method's A4 list overwrites it.
          override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) {
               binding.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)
          }

          override fun setStrokeWidth(strokeWidth: Int) {
               binding.finderOverlay.setStrokeWidth(strokeWidth)
          }

          override fun setFinderMinPadding(padding: Int) {
               binding.finderOverlay.setFinderMinPadding(padding)
          }

          // Null sides are handed to the overlay as they are, so the overlay decides how each
          // unset side is treated.
          override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
               binding.finderOverlay.setFinderInset(left, top, right, bottom)
          }

          override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
               binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)
          }

          override fun setAutoSnappingProgressStrokeColor(@ColorInt color: Int) {
               binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)
          }

          override fun setAutoSnappingProgressStrokeWidth(@Px width: Int) {
               binding.finderOverlay.setAutoSnappingProgressStrokeWidth(width)
          }

          override fun setAutoSnapProgressEnabled(enabled: Boolean) {
               binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
          }
     }

    /**
     * Must run before the camera opens so that the backend type, preview mode and callbacks are in
     * place when the open event arrives.
     */
    override fun initCamera(cameraUiSettings: CameraUiSettings) {
          // CameraX binds the camera to the view's lifecycle owner
          val cameraType = if (cameraUiSettings.useCameraX) {
               // If the view is not yet attached under a lifecycle owner, none is set here;
               // setLifecycleOwner on viewController can supply one later.
               findViewTreeLifecycleOwner()?.let { binding.galleroCameraView.setLifecycleOwner(it) }
               GalleroCameraContainerView.CameraType.CAMERA_X
          } else {
               GalleroCameraContainerView.CameraType.CWAC_CAMERA
          }
          binding.galleroCameraView.setCameraType(cameraType)

          // Configure preview scaling mode
          binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)

          // Wrapped in a Runnable, so the camera view runs it when the camera has opened; the
          // behaviour differs by backend.
          binding.galleroCameraView.setCameraOpenCallback(Runnable {
               if (cameraUiSettings.useCameraX) {
                    onCameraOpened()
               } else {
                    // The legacy camera is given a short delay before continuing
                    binding.galleroCameraView.postDelayed({ onCameraOpened() }, cameraOpenDelayMs)
               }
          })
          binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
               override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@DocumentScannerView.callback?.onPictureTaken(image, captureInfo)
               }
          })

          // Configure finder with A4 ratio:
          binding.finderOverlay.setRequiredAspectRatios(listOf(A4_ASPECT_RATIO))
     }

     /**
      * Call this once after the view exists and before using viewController detection members;
      * calling it again attaches a new handler and controller and replaces the fields.
      */
     override fun initDetectionBehavior(
          contourDetector: ContourDetector,
          contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler?,
          callback: IDocumentScannerViewCallback?
     ) {

          // Builds the frame handler on the camera view with the given detector; the auto-snapping
          // controller on the next line is built on the same view and detector.
          contourDetectorFrameHandler = ContourDetectorFrameHandler.attach(
               binding.galleroCameraView,
               contourDetector,
          )
          autoSnappingController = DocumentAutoSnappingController.attach(binding.galleroCameraView, contourDetector)

          // Frame processing starts off, and nothing is drawn until isFrameProcessingEnabled is
          // set to true.
          contourDetectorFrameHandler.setEnabled(false)

          // The polygon view draws the detected contours
          contourDetectorFrameHandler.addResultHandler(binding.polygonView.contourDetectorResultHandler)
          contourDetectorResultHandler?.let {
               contourDetectorFrameHandler.addResultHandler(it)
          }

          // Auto-snapping also starts off and has to be enabled through
          // viewController.autoSnappingEnabled.
          autoSnappingController.isEnabled = false
          // Copies the binding into a local val so that the listener keeps the binding it was
          // created with, even if the var field is reassigned.
          val viewBinding = binding
          // Fans each auto-snap state change out to both overlays, so their progress indicators
          // start, cancel and finish together.
          autoSnappingController.setStateListener(object : IAutoSnappingController.AutoSnappingStateListener {
               override fun onAutoSnappingCanceled() {
                    viewBinding.polygonView.onAutoSnappingCanceled()
                    viewBinding.finderOverlay.onAutoSnappingCanceled()
               }

               override fun onAutoSnappingIn(ms: Long) {
                    viewBinding.polygonView.onAutoSnappingIn(ms)
                    viewBinding.finderOverlay.onAutoSnappingIn(ms)
               }

               override fun onAutoSnappingFinished() {
                    viewBinding.polygonView.onAutoSnappingFinished()
                    viewBinding.finderOverlay.onAutoSnappingFinished()
               }
          })

          // Assigned last; this replaces any earlier callback, including with null.
          this.callback = callback
     }

     /**
      * Runs when the camera opens: it notifies the callback, installs a capture hook and starts
      * continuous focus.
      */
     fun onCameraOpened() {
          if (callback != null) {
               callback?.onCameraOpen()
          }

          // Stops the preview after every capture, so the caller must call startPreview or
          // restartPreview to keep scanning.
          binding.galleroCameraView.setCaptureCallback(object : CaptureCallback() {
               override fun onImageCaptured() {
                    binding.galleroCameraView.stopPreview()
               }
          })
          binding.galleroCameraView.continuousFocus()
     }

     companion object {
          /**
           * JvmField exposes the ratio as a static field to Java callers.
           */
          @JvmField
          val A4_ASPECT_RATIO: AspectRatio = AspectRatio(21.0, 29.7)
          /**
           * Used only on the non-CameraX path in initCamera.
           */
          const val cameraOpenDelayMs: Long = 300
     }
}
