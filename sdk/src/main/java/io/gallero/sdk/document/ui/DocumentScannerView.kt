/*
 * Hosts a camera preview with a polygon overlay and a finder overlay on top, and exposes four
 * controller objects that forward settings to those child views. Scanning is wired only by
 * initScanningBehavior, which attaches a frame handler and an auto-snapping controller to the
 * camera view and leaves both disabled until the view controller enables them. Frame results go to
 * the polygon view and to an optional external handler. initCamera registers the camera-open and
 * picture callbacks, and these report to the callback interface. Attaching to and detaching from
 * the window resets and cleans up the auto-snapping controller.
 */
package io.gallero.sdk.document.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.lifecycle.LifecycleOwner

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.docscanning.databinding.GalleroSdkDocumentScannerViewBinding
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * DocumentScannerView provides following:
 * - Camera view.
 * - Offers autosnapping functionality.
 * - Document scanning based on camera frames or single take image.
 *
 * By default scanning is disabled.
 * Use initScanningBehavior() with a DocumentScanner instance to set up scanning.
 */
public open class DocumentScannerView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IDocumentScannerView {

    /**
     * Set by initScanningBehavior and used for onCameraOpen and onPictureTaken. While it is null,
     * both events are dropped through the safe calls.
     */
    private var documentScannerViewInterface: IDocumentScannerViewCallback? = null

    /**
     * This and the next two fields stay null until initScanningBehavior runs, so every controller
     * member that reads them does nothing before then.
     */
    private var documentScannerFrameHandler: DocumentScannerFrameHandler? = null
    private var documentScanner: DocumentScanner? = null
    private var autoSnappingController: DocumentAutoSnappingController? = null

    /**
     * Assigned in the init block, so every member below can use it without a null check.
     */
    private lateinit var binding: GalleroSdkDocumentScannerViewBinding

    init {
        // attachToRoot is true, so the layout's children are added straight into this FrameLayout.
        binding = GalleroSdkDocumentScannerViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Mixes camera calls with scanning calls that need initScanningBehavior to have run first.
     */
    override val viewController = object : IDocumentScannerViewController {
        override var autoSnappingEnabled: Boolean
            get() {
                // Reports false when no controller exists yet, even if true was set earlier.
                return autoSnappingController?.isEnabled ?: false
            }
            set(value) {
                // The new value is ignored when no controller has been attached.
                autoSnappingController?.let {
                    it.isEnabled = value
                    // Turning auto-snapping off also clears any countdown the polygon view is
                    // showing. Turning it on only sets the flag.
                    if (!value) binding.polygonView.onAutoSnappingCanceled()
                }
            }
        override var isFrameProcessingEnabled: Boolean
            get() = documentScannerFrameHandler?.isEnabled ?: false
            set(value) {
                // Has no effect before initScanningBehavior has created the handler.
                documentScannerFrameHandler?.isEnabled = value
            }

        override fun takePicture(acquireFocus: Boolean) =
            binding.galleroCameraView.takePicture(acquireFocus)

        override fun startPreview() = binding.galleroCameraView.startPreview()

        override fun stopPreview() = binding.galleroCameraView.stopPreview()

        override fun restartPreview() = binding.galleroCameraView.restartPreview()

        override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
            binding.galleroCameraView.lifecycleOwner = lifecycleOwner
        }

        override fun continuousFocus() = binding.galleroCameraView.continuousFocus()

        override fun useFlash(flash: Boolean) = binding.galleroCameraView.useFlash(flash)

        override fun setAutoSnappingSensitivity(sensitivity: Float) {
            autoSnappingController?.setSensitivity(sensitivity)
        }

        override fun setIgnoreOrientationMismatch(ignoreOrientationMistmatch: Boolean) {
            // Copies the current configuration, replaces its parameters with a copy that has one
            // field changed, and sets the whole configuration back, so the other parameters keep
            // their values. The four setters below follow the same pattern.
            documentScanner?.let { scanner ->
                scanner.setConfiguration(scanner.copyCurrentConfiguration().also { newConfig ->
                    newConfig.parameters =
                        newConfig.parameters.copy(ignoreOrientationMismatch = ignoreOrientationMistmatch)
                })
            }
        }

        // The Double is truncated toward zero by toInt, so 75.9 becomes 75 and 0.75 becomes 0.
        override fun setAcceptedAngleScore(acceptedAngleScore: Double) {
            documentScanner?.let { scanner ->
                scanner.setConfiguration(scanner.copyCurrentConfiguration().also { newConfig ->
                    newConfig.parameters =
                        newConfig.parameters.copy(acceptedAngleScore = acceptedAngleScore.toInt())
                })
            }
        }

        // Same truncation as above, for example 60.4 becomes 60.
        override fun setAcceptedSizeScore(acceptedSizeScore: Double) {
            documentScanner?.let { scanner ->
                scanner.setConfiguration(scanner.copyCurrentConfiguration().also { newConfig ->
                    newConfig.parameters =
                        newConfig.parameters.copy(acceptedSizeScore = acceptedSizeScore.toInt())
                })
            }
        }

        // Same truncation as above, for example 99.99 becomes 99.
        override fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
            documentScanner?.let { scanner ->
                scanner.setConfiguration(scanner.copyCurrentConfiguration().also { newConfig ->
                    newConfig.parameters =
                        newConfig.parameters.copy(acceptedBrightnessThreshold = acceptedBrightnessThreshold.toInt())
                })
            }
        }

        // Same truncation as above, for example 0.5 becomes 0.
        override fun setAcceptedAspectRatioScore(acceptedAspectRatioScore: Double) {
            documentScanner?.let { scanner ->
                scanner.setConfiguration(scanner.copyCurrentConfiguration().also { newConfig ->
                    newConfig.parameters =
                        newConfig.parameters.copy(acceptedAspectRatioScore = acceptedAspectRatioScore.toInt())
                })
            }
        }

        // A null list is stored as an empty list.
        override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>?) {
            documentScanner?.let { scanner ->
                scanner.setConfiguration(scanner.copyCurrentConfiguration().also { newConfig ->
                    newConfig.parameters =
                        newConfig.parameters.copy(aspectRatios = requiredAspectRatios ?: emptyList())
                })
            }
        }
    }

    /**
     * Each member passes its value straight to the camera view and keeps no state of its own.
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

        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
            // Each branch passes true to its lock call, and none passes false.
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

        override fun lockMinFocusDistance(lock: Boolean) = binding.galleroCameraView.lockMinFocusDistance(lock)

        override fun setAutoFocusOnTouch(enabled: Boolean) {
            binding.galleroCameraView.setAutoFocusOnTouch(enabled)
        }

        override fun setAnalyzerFpsLimit(fps: Float) {
            binding.galleroCameraView.setAnalyzerFpsLimit(fps)
        }
    }

    /**
     * Passes styling calls to the polygon view that draws the detected document outline.
     */
    override val polygonConfiguration: IDocumentScannerPolygonViewController = object : IDocumentScannerPolygonViewController {
        override fun setPolygonViewVisible(isVisible: Boolean) {
            // GONE also removes the polygon view from layout, not only from drawing.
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
            binding.polygonView.autoSnapProgressEnabled = enabled
        }

        override fun setPolygonDrawShadows(enabled: Boolean) {
            binding.polygonView.setDrawShadows(enabled)
        }
    }

    /**
     * Passes layout and styling calls to the finder overlay.
     */
    override val finderViewController = object : IDocumentFinderViewController {
        override fun setFinderEnabled(enabled: Boolean) {
            // GONE removes the overlay from layout as well as hiding it.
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

        // Replaces the A4 default that initCamera sets.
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
            binding.finderOverlay.autoSnapProgressEnabled = enabled
        }
    }

    /**
     * Runs once the camera has opened, either at once or after a delay, depending on the camera
     * type.
     */
    private fun doOnCameraOpen() {
        // Stops the preview as soon as an image is captured, so it stays frozen until startPreview
        // or restartPreview is called.
        binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
            override fun onImageCaptured() {
                binding.galleroCameraView.stopPreview()
            }
        })
        binding.galleroCameraView.continuousFocus()
        // Notifies the callback only after focus mode is set. It is skipped if no callback has
        // been passed yet.
        documentScannerViewInterface?.onCameraOpen()
    }

    /**
     * Sets FILL_IN as the preview mode, so a later setCameraPreviewMode call overrides it.
     */
    override fun initCamera() {
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // With CameraX the open callback is handled at once; other camera types wait a short delay first.
        binding.galleroCameraView.setCameraOpenCallback {
            // The camera view type comes from a global provider, not from this view.
            if (GalleroCameraViewConfigurationProvider.getCameraViewType() is CameraViewType.CameraX) {
                doOnCameraOpen()
            } else {
                // The delay is CAMERA_OPENED_DELAY_MILLIS, 300 ms, posted on the camera view.
                binding.galleroCameraView.postDelayed({
                    doOnCameraOpen()
                }, CAMERA_OPENED_DELAY_MILLIS)
            }

        }

        // Pictures from both manual takePicture calls and auto-snapping reach the callback
        // interface through here.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            // The elvis operator returns Unit when no callback is set, so the expression body
            // still matches the override's return type.
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) =
                documentScannerViewInterface?.onPictureTaken(image, captureInfo) ?: Unit
        })

        // Gives the finder an A4 width-to-height ratio, about 0.707, until finderViewController
        // sets other ratios.
        binding.finderOverlay.setRequiredAspectRatios(listOf(A4_ASPECT_RATIO))
    }

    /**
     * Must be called before the viewController scanning members have any effect.
     */
    override fun initScanningBehavior(
        documentScanner: DocumentScanner,
        documentScannerResultHandler: DocumentScannerFrameHandler.ResultHandler?,
        callback: IDocumentScannerViewCallback?
    ) {
        // Kept so the viewController setters can change this scanner's configuration.
        this.documentScanner = documentScanner

        // Init the auto-snapping and frame handling controller.
        documentScannerFrameHandler =
            DocumentScannerFrameHandler.attach(binding.galleroCameraView, documentScanner)
        // Both the handler and this controller attach to the same camera view and share the one
        // scanner.
        autoSnappingController =
            DocumentAutoSnappingController.attach(binding.galleroCameraView, documentScanner)

        // Frame processing stays disabled until it is enabled through the view controller:
        documentScannerFrameHandler?.isEnabled = false

        // Use polygon view as the delegate for DocumentScannerFrameHandler:
        documentScannerFrameHandler?.addResultHandler(binding.polygonView.documentScannerResultHandler)
        // Pass external document result handler down to the SDK
        documentScannerResultHandler?.let {
            // Added after the polygon view's handler, so both receive every result.
            documentScannerFrameHandler?.addResultHandler(it)
        }

        // Auto-snapping stays disabled until it is enabled through the view controller:
        autoSnappingController?.isEnabled = false
        // The polygon shows the auto-snapping countdown. The picture itself comes back through the
        // camera's PictureCallback.
        autoSnappingController?.stateListener = binding.polygonView

        // Assigned last. If the camera opens before this line runs, onCameraOpen finds a null
        // callback and is lost.
        documentScannerViewInterface = callback
    }

    /**
     * autoSnappingController is null until initScanningBehavior runs, so it is reset here only if
     * scanning was set up before the view was attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Auto-snapping lifecycle control:
        autoSnappingController?.apply {
            // Cleans up before initInternal, so a detach and re-attach starts the controller from
            // a fresh state.
            cleanup()
            initInternal()
        }
    }

    /**
     * Pairs with onAttachedToWindow, so the controller is cleaned up whenever the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Auto-snapping lifecycle control:
        autoSnappingController?.cleanup()
    }

    public companion object {
        /**
         * A4 measures 21 by 29.7 cm, which gives a portrait ratio.
         */
        private val A4_ASPECT_RATIO = AspectRatio(21.0, 29.7) // width / height
        /**
         * Used only for camera types other than CameraX, in initCamera.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }
}
