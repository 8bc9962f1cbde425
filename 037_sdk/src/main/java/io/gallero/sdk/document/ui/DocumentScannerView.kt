/*
 * A FrameLayout that holds a camera view, a document polygon overlay and a finder overlay, and
 * exposes them through four controller objects that mostly pass each call to one child view.
 * initCamera wires the camera-open, capture and picture callbacks and gives the finder an A4
 * default, while initScanningBehavior attaches a frame handler and an auto-snapping controller to
 * the camera view, leaves both off and sends auto-snapping progress to both overlays. The scanner,
 * frame handler and auto-snapping controller are lateinit and set only in initScanningBehavior, so
 * viewController members that use them throw if called before it. Detection thresholds change by
 * copying the scanner's configuration, editing one parameter and setting the copy back.
 */
package io.gallero.sdk.document.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController.AutoSnappingStateListener
import io.gallero.sdk.docscanning.databinding.GalleroSdkDocumentScannerViewBinding
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Open, so the controller objects and both init methods can be overridden; the two init methods
 * are not called from the constructor and must be called by the owner.
 */
open class DocumentScannerView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IDocumentScannerView {

    @Suppress("unused")
    companion object {

        /**
         * Width 21 by height 29.7 is the portrait A4 sheet ratio, about 0.707; initCamera gives it
         * only to the finder overlay, not to the scanner's configuration.
         */
        private val A4_ASPECT_RATIO = AspectRatio(21.0, 29.7)

        // Delay before handling the camera opening on non-CameraX camera views
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }

    /**
     * Inflated with attachToParent true, so the camera, polygon and finder views become children
     * of this layout during construction and are ready for every controller object below.
     */
    private val binding =
        GalleroSdkDocumentScannerViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Members that touch autoSnappingController, documentScannerFrameHandler or documentScanner
     * need initScanningBehavior to have run first; the preview and camera members only need the
     * binding.
     */
    override val viewController = object : IDocumentScannerViewController {


        override var autoSnappingEnabled: Boolean
            get() {
                // Reads the lateinit controller, so the getter throws before initScanningBehavior
                // just as the setter does.
                return autoSnappingController.isEnabled()
            }
            set(enabled) {
                autoSnappingController.setEnabled(enabled)

                // Turning auto-snapping off clears the polygon's and the finder's snapping
                // progress right away instead of leaving a partial indicator on screen.
                if (!enabled) {
                    binding.polygonView.onAutoSnappingCanceled()
                    binding.finderOverlay.onAutoSnappingCanceled()
                }
            }

        override var isFrameProcessingEnabled: Boolean
            get() {
                // Starts as false once initScanningBehavior runs, because that method disables the
                // handler; no frames reach the scanner until this is set to true.
                return documentScannerFrameHandler.isEnabled()
            }
            set(enabled) {
                documentScannerFrameHandler.setEnabled(enabled)
            }

        // The flag is passed unchanged to the camera view, which decides how to wait for a
        // detected rectangle.
        override fun takePicture(untilPictureRectangleDetected: Boolean) =
            binding.galleroCameraView.takePicture(untilPictureRectangleDetected)

        // A capture stops the preview through the callback set in doOnCameraOpen, so this or
        // restartPreview is how scanning resumes after a picture.
        override fun startPreview() = binding.galleroCameraView.startPreview()

        override fun stopPreview() = binding.galleroCameraView.stopPreview()

        override fun restartPreview() = binding.galleroCameraView.restartPreview()

        override fun closeCamera() = binding.galleroCameraView.onCloseCamera()

        override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) =
            binding.galleroCameraView.setLifecycleOwner(lifecycleOwner)

        override fun onResume() = binding.galleroCameraView.onResume()

        override fun onPause() = binding.galleroCameraView.onPause()

        override fun continuousFocus() = binding.galleroCameraView.continuousFocus()

        override fun useFlash(flashEnabled: Boolean) =
            binding.galleroCameraView.useFlash(flashEnabled)

        override fun setAutoSnappingSensitivity(sensitivity: Float) =
            autoSnappingController.setSensitivity(sensitivity)

        // Read-modify-write of the whole configuration keeps every other parameter as it was; only
        // ignoreOrientationMismatch changes in the copy.
        override fun setIgnoreOrientationMismatch(ignoreOrientationMismatch: Boolean) {
            val config = documentScanner.copyCurrentConfiguration()
            config.parameters = config.parameters.copy(ignoreOrientationMismatch = ignoreOrientationMismatch)
            documentScanner.setConfiguration(config)
        }

        override fun setAcceptedAngleScore(acceptedAngleScore: Double) {
            val config = documentScanner.copyCurrentConfiguration()
            // The Double is cut to an Int, so 75.6 becomes 75 and any fraction below 1.0, such as
            // 0.9, becomes 0.
            config.parameters =
                config.parameters.copy(acceptedAngle = acceptedAngleScore.toInt())
            documentScanner.setConfiguration(config)
        }

        override fun setAcceptedSizeScore(acceptedSizeScore: Double) {
            val config = documentScanner.copyCurrentConfiguration()
            // Same truncation as the angle score: acceptedSizeScore 35.9 is stored as
            // acceptedAreaPercentage 35.
            config.parameters = config.parameters.copy(acceptedAreaPercentage = acceptedSizeScore.toInt())
            documentScanner.setConfiguration(config)
        }

        override fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
            val config = documentScanner.copyCurrentConfiguration()
            // Truncated to an Int as well, so a threshold of 89.99 is stored as 89.
            config.parameters = config.parameters.copy(minimumDocumentBrightness = acceptedBrightnessThreshold.toInt())
            documentScanner.setConfiguration(config)
        }

        override fun setAcceptedAspectRatioScore(acceptedAspectRatioScore: Double) {
            val config = documentScanner.copyCurrentConfiguration()
            // Truncated to an Int, so a deviation score such as 0.15 becomes 0.
            config.parameters =  config.parameters.copy(aspectRatiosMaxDeviation = acceptedAspectRatioScore.toInt())
            documentScanner.setConfiguration(config)
        }

        // Changes only the scanner's accepted ratios; the finder overlay keeps its own list, set
        // through finderViewController or the A4 default from initCamera.
        override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>?) {
            val config = documentScanner.copyCurrentConfiguration()
            // Null becomes an empty list, so passing null clears any ratios set before.
            config.parameters =  config.parameters.copy(
                    acceptedAspectRatios = requiredAspectRatios
                    ?: emptyList()
            )
            documentScanner.setConfiguration(config)
        }
    }

    /**
     * Every member forwards to the camera view; settings made here before initCamera can be
     * overwritten there, for example the preview mode.
     */
    override val cameraConfiguration = object : IDocumentScannerViewCameraConfiguration {

        override var delayAfterFocusCompleteMs: Long
            get() = binding.galleroCameraView.delayAfterFocusCompleteMs
            set(value) {
                binding.galleroCameraView.delayAfterFocusCompleteMs = value
            }

        override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
            binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
        }

        // Both branches pass true, so this method can lock an orientation but never release a
        // lock.
        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) =
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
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

        override fun setShutterSound(enabled: Boolean) =
            binding.galleroCameraView.setShutterSound(enabled)

        override fun setForceMaxSnappingSize(enabled: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingSize(enabled)
        }

        override fun setForceMaxSnappingQuality(enabled: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingQuality(enabled)
        }

        override fun lockMinFocusDistance(locked: Boolean) {
            binding.galleroCameraView.lockMinFocusDistance(locked)
        }

        override fun setAutoFocusOnTouch(enabled: Boolean) {
            binding.galleroCameraView.setAutoFocusOnTouch(enabled)
        }

        override fun setAnalyzerFpsLimit(fps: Float) {
            binding.galleroCameraView.setAnalyzerFpsLimit(fps)
        }
    }

    /**
     * Pure pass-through to the polygon view, which also receives detection results and
     * auto-snapping progress once initScanningBehavior has run.
     */
    override val polygonConfiguration = object : IDocumentScannerPolygonViewController {

        override fun setPolygonViewVisible(isVisible: Boolean) {
            // Only visibility changes; the polygon's result handler stays registered and keeps
            // receiving results while hidden.
            binding.polygonView.isVisible = isVisible
        }

        override fun setPolygonStrokeColor(@ColorInt strokeColor: Int) =
            binding.polygonView.setStrokeColor(strokeColor)

        override fun setPolygonStrokeColorOK(@ColorInt strokeColorOK: Int) =
            binding.polygonView.setStrokeColorOK(strokeColorOK)

        override fun setPolygonStrokeWidth(@Px strokeWidth: Int) =
            binding.polygonView.setStrokeWidth(strokeWidth)

        override fun setPolygonCornerRadius(@Px cornerRadius: Int) =
            binding.polygonView.setCornerRadius(cornerRadius)

        override fun setPolygonFillColor(@ColorInt fillColor: Int) =
            binding.polygonView.setFillColor(fillColor)

        override fun setPolygonFillColorOK(@ColorInt fillColorOK: Int) =
            binding.polygonView.setFillColorOK(fillColorOK)

        override fun setPolygonAutoSnappingProgressStrokeColor(@ColorInt color: Int) =
            binding.polygonView.setAutoSnappingProgressStrokeColor(color)

        override fun setPolygonAutoSnappingProgressStrokeWidth(@Px w: Int) =
            binding.polygonView.setAutoSnappingProgressStrokeWidth(w)

        override fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) =
            binding.polygonView.setAutoSnapProgressEnabled(enabled)

        override fun setPolygonDrawShadows(enable: Boolean) {
            binding.polygonView.setDrawShadows(enable)
        }
    }

    /**
     * Pass-through to the finder overlay; the auto-snapping listener set in initScanningBehavior
     * still calls the overlay when it is hidden.
     */
    override val finderViewController = object : IDocumentFinderViewController {

        override fun setFinderEnabled(enabled: Boolean) {
            // Visibility only; the overlay's required ratios and insets are kept while it is
            // hidden.
            binding.finderOverlay.isVisible = enabled
        }

        override fun addTopPlaceholder(view: View) = binding.finderOverlay.setTopPlaceholder(view)

        override fun addBottomPlaceholder(view: View) =
            binding.finderOverlay.setBottomPlaceholder(view)

        override fun addFinderPlaceholder(view: View) =
            binding.finderOverlay.setFinderPlaceholder(view)

        override fun setOverlayColor(overlayColor: Int) =
            binding.finderOverlay.setOverlayColor(overlayColor)

        override fun setStrokeColor(strokeColor: Int) =
            binding.finderOverlay.setStrokeColor(strokeColor)

        override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) =
            binding.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)

        override fun setStrokeWidth(strokeWidth: Int) =
            binding.finderOverlay.setStrokeWidth(strokeWidth)

        override fun setFinderMinPadding(minPadding: Int) =
            binding.finderOverlay.setFinderMinPadding(minPadding)

        // Null sides are passed on as null, leaving the choice of what null means to the overlay.
        override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) =
            binding.finderOverlay.setFinderInset(left, top, right, bottom)

        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) =
            binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)

        override fun setAutoSnappingProgressStrokeColor(@ColorInt color: Int) =
            binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)

        override fun setAutoSnappingProgressStrokeWidth(@Px w: Int) =
            binding.finderOverlay.setAutoSnappingProgressStrokeWidth(w)

        override fun setAutoSnapProgressEnabled(enabled: Boolean) =
            binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
    }

    /**
     * Set together in initScanningBehavior; calling that method again replaces all three and
     * attaches a new handler and controller to the same camera view.
     */
    private lateinit var documentScannerFrameHandler: DocumentScannerFrameHandler
    private lateinit var documentScanner: DocumentScanner

    private lateinit var autoSnappingController: DocumentAutoSnappingController

    /**
     * Null until initScanningBehavior, so camera-open and picture events that arrive earlier are
     * skipped by the safe calls.
     */
    private var documentScannerViewInterface: IDocumentScannerViewCallback? = null

    /**
     * Called once per camera-open event: it notifies the owner, installs the stop-after-capture
     * callback, then starts continuous focus.
     */
    private fun doOnCameraOpen() {
        documentScannerViewInterface?.onCameraOpen()

        binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
            override fun onImageCaptured() {
                /*
                  The capturing feature of this basic element should be stopped after the first captured image:
                  document auto-detection, capture Mode etc
                 */
                binding.galleroCameraView.stopPreview()
            }
        })

        binding.galleroCameraView.let {
            it.continuousFocus()
        }
    }

    /**
     * Call after the view is attached: ViewTreeLifecycleOwner.get returns null on a detached view,
     * and then no lifecycle owner is set for CameraX unless the owner passes one through
     * viewController.setLifecycleOwner.
     */
    override fun initCamera() {
        if (GalleroCameraViewConfigurationProvider.getCameraViewType() is CameraViewType.CameraX) {
            ViewTreeLifecycleOwner.get(this)?.let {
                binding.galleroCameraView.setLifecycleOwner(it)
            }
        }

        // Fixed here on every call, so a different preview mode from cameraConfiguration must be
        // set after initCamera.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Set callbacks
        binding.galleroCameraView.setCameraOpenCallback {
            // CameraX is handled at once, other camera views after a delay
            if (GalleroCameraViewConfigurationProvider.getCameraViewType() is CameraViewType.CameraX) {
                doOnCameraOpen()
            } else {
                (binding.galleroCameraView as View).postDelayed({
                    doOnCameraOpen()
                }, CAMERA_OPENED_DELAY_MILLIS)
            }
        }

        // documentScannerViewInterface is read when each picture arrives, so a callback given
        // later through initScanningBehavior still receives pictures.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                documentScannerViewInterface?.onPictureTaken(image, captureInfo)
            }
        })

        // A4 document by default
        binding.finderOverlay.setRequiredAspectRatios(listOf(A4_ASPECT_RATIO))
    }

    override fun initScanningBehavior(
        documentScanner: DocumentScanner,
        documentScannerResultHandler: DocumentScannerFrameHandler.ResultHandler?,
        callback: IDocumentScannerViewCallback?
    ) {
        // Kept so the viewController setters can copy and replace this scanner's configuration.
        this.documentScanner = documentScanner

        // Attaching links the camera's frames to the scanner; the returned handler is what
        // isFrameProcessingEnabled toggles.
        documentScannerFrameHandler =
            DocumentScannerFrameHandler.attach(binding.galleroCameraView, documentScanner)

        autoSnappingController =
            DocumentAutoSnappingController.attach(binding.galleroCameraView, documentScanner)

        // Disabled right after attaching, so scanning starts only when the owner enables frame
        // processing.
        documentScannerFrameHandler.setEnabled(false)

        // The polygon's handler is added before the caller's, so both receive every result and the
        // polygon is always drawn from it.
        documentScannerFrameHandler.addResultHandler(binding.polygonView.documentScannerResultHandler)
        documentScannerResultHandler?.let {
            documentScannerFrameHandler.addResultHandler(it)
        }

        // Off by default, matching the frame handler; auto-snapping is turned on only through
        // viewController.autoSnappingEnabled.
        autoSnappingController.setEnabled(false)

        // Sends each state change to both overlays in the same order, so the polygon and the
        // finder show the same snapping progress.
        autoSnappingController.setStateListener(object :
            AutoSnappingStateListener {

            override fun onAutoSnappingCanceled() {
                binding.polygonView.onAutoSnappingCanceled()
                binding.finderOverlay.onAutoSnappingCanceled()
            }

            // millis is passed on unchanged, so both overlays time their progress animation from
            // the same countdown.
            override fun onAutoSnappingIn(millis: Long) {
                binding.polygonView.onAutoSnappingIn(millis)
                binding.finderOverlay.onAutoSnappingIn(millis)
            }

            override fun onAutoSnappingFinished() {
                binding.polygonView.onAutoSnappingFinished()
                binding.finderOverlay.onAutoSnappingFinished()
            }
        })

        // Set last, so camera-open and picture events that arrive during setup still see the old
        // callback, or none.
        documentScannerViewInterface = callback
    }
}
