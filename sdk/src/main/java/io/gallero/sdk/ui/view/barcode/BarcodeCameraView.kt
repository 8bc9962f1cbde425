/*
 * Runs a barcode camera screen by wiring the scanner view in its inflated layout to a view model
 * and a permission view model. Each camera frame goes through resultHandler to
 * viewModel.barcodeScanned, and taps, captures and camera-open events are forwarded to the view
 * model as well. In the other direction, the view model's flows drive pause and resume, frame
 * processing, flash, auto snapping and the barcode filter, and the permission flow shows or hides
 * the placeholder. The overlay fields are nullable overrides that the appearance delegate reads
 * each time the overlay asks for a style. attachViewModel must run before any tap or camera
 * callback, and both attach methods need the view to be in a tree that has a lifecycle owner, or
 * no flow is collected.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler.ResultHandler
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeDescriptionViewBinding
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

/**
 * Its only constructor takes an AttributeSet, so it is built from XML inflation or with explicit
 * attributes.
 */
class BarcodeCameraView : FrameLayout, IBarcodeCameraView {

    companion object {
        /**
         * For non-CameraX views, gives the camera some time to initialise
         * before it gets flash signals.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
    }

    /**
     * Set only by attachViewModel; the click listeners, the scanner callbacks and resultHandler
     * all read it, so any of them firing before that call throws on the uninitialised lateinit.
     */
    private lateinit var viewModel: IBarcodeCameraView.ViewModel
    /**
     * Read only by the enable-camera button, so attachPermissionViewModel must run before that
     * button can be tapped.
     */
    private lateinit var permissionViewModel: IPermissionViewModel

    private val resultHandler = ResultHandler { result, _ ->
        // The frame handler reports the engine's Result: a refused licence goes on as the view
        // model's failure, other errors are dropped like an empty frame.
        when (result) {
            is Result.Success -> viewModel.barcodeScanned(FrameHandlerResult.Success(result.data))
            is Result.InvalidLicenseError -> viewModel.barcodeScanned(FrameHandlerResult.Failure(SdkLicenseError(result.message)))
            else -> {}
        }
        // Gives false back to the frame handler for every result, whether success, licence error
        // or anything else.
        return@ResultHandler false
    }

    /**
     * Writes straight through to the scanner view's controller; the value is in milliseconds and
     * is not stored in this view.
     */
    override fun setSuccessfulScanningInterval(scanningIntervalInMs: Long) {
        cameraBinding.barcodeScannerView.viewController.barcodeScanningInterval = scanningIntervalInMs
    }

    /**
     * Inflated into this FrameLayout in the constructor and never replaced, so every camera call
     * below goes through its barcodeScannerView.
     */
    internal var cameraBinding: GalleroSdkBarcodeCameraViewBinding
    /**
     * Not part of the layout tree on its own; it reaches the screen only as the finder's bottom
     * placeholder.
     */
    internal val descriptionBinding: GalleroSdkBarcodeDescriptionViewBinding
    /**
     * The same object as cameraBinding.cameraPermissionView, kept under its own name for the
     * placeholder's views.
     */
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Each override stays null until set, and null keeps the overlay's default; the delegate reads
     * these fields on every style request, so a setter affects later requests without reinstalling
     * the delegate.
     */
    internal var overlayStrokeWidth: Float? = null
    internal var overlayPolygonColor: Int? = null
    internal var overlayHighlightedPolygonColor: Int? = null
    internal var overlayTextColor: Int? = null
    internal var overlayTextHighlightedColor: Int? = null
    internal var overlayTextContainerColor: Int? = null
    internal var overlayTextContainerHighlightedColor: Int? = null
    internal var overlayTextFormat: BarcodeOverlayTextFormat? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Inflated with the scanner view as parent only for layout params and with attachToRoot
        // false, because the finder controller adds it as a bottom placeholder on the next line.
        descriptionBinding = GalleroSdkBarcodeDescriptionViewBinding.inflate(
            LayoutInflater.from(context), cameraBinding.barcodeScannerView, false
        )
        permissionBinding = cameraBinding.cameraPermissionView
        cameraBinding.barcodeScannerView.finderViewController.addBottomPlaceholder(descriptionBinding.root)
        with(descriptionBinding.root) {
            // If the description is already laid out its height is checked now, otherwise after
            // its first layout; either way a height below extended_bottom_finder_inset raises the
            // bottom finder inset to that dimension, rounded, so a 40 px description against a
            // 96.4 px dimension gives an inset of 96.
            if (isLaidOut && !isLayoutRequested) {
                if (height < resources.getDimension(R.dimen.extended_bottom_finder_inset))
                    (cameraBinding.barcodeScannerView.finderViewController as IFinderViewController).setFinderInset(
                        bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                    )
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing the listener first makes the height check run once, on the
                        // first layout only, rather than on every later resize.
                        view.removeOnLayoutChangeListener(this)
                        if (view.height < resources.getDimension(R.dimen.extended_bottom_finder_inset))
                            (cameraBinding.barcodeScannerView.finderViewController as IFinderViewController).setFinderInset(
                                bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                            )
                    }
                })
            }
        }
        // The cancel and flash taps are forwarded to the view model unchanged; the flash button's
        // checked state is set later by updateFlashState, not here.
        cameraBinding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }
        cameraBinding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }
        // INVISIBLE rather than GONE keeps the button's space in the toolbar when the device
        // reports no camera flash.
        cameraBinding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                VISIBLE else INVISIBLE

        (cameraBinding.barcodeScannerView.finderViewController as IFinderViewController)
            .setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Below API 35 no listener is installed, so the toolbar keeps its own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Keep the top toolbar below the system bars
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the top padding follows the system bars; the other three sides are forced
                // to zero.
                cameraBinding.cameraTopToolbar.updatePadding(
                    left = 0,
                    top = systemBars.top,
                    right = 0,
                    bottom = 0
                )
                // Returning CONSUMED stops these insets from being dispatched to the child views.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Closes the camera and drops the insets listener before the superclass detach runs.
     */
    override fun onDetachedFromWindow() {
        cameraBinding.barcodeScannerView.viewController.closeCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    /**
     * Called only from attachViewModel when the view model has a scanner; it installs
     * resultHandler as the frame handler and routes overlay taps, captures and camera-open events
     * back to the view model.
     */
    private fun setBarcodeScanner(barcodeScanner: BarcodeScanner) {
        cameraBinding.barcodeScannerView.initScanningBehavior(
            barcodeScanner,
            resultHandler,
            object : IBarcodeScannerViewCallback {
                override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                    viewModel.onSelectionOverlayBarcodeClicked(barcodeItem)
                }

                override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                    // Turns the torch off after every capture before the image is handed to
                    // pageSnapped.
                    cameraBinding.barcodeScannerView.viewController.useFlash(false)
                    viewModel.pageSnapped(image)
                }

                override fun onCameraOpen() {
                    // CameraX can take flash changes right away. Other camera types get
                    // CAMERA_OPENED_DELAY_MILLIS (300 ms) first, and nothing if the view is
                    // detached by then.
                    if (GalleroCameraViewConfigurationProvider.cameraViewType is CameraViewType.CameraX) {
                        doOnCameraOpen()
                    } else {
                        cameraBinding.barcodeScannerView.postDelayed(
                            { if (isAttachedToWindow) doOnCameraOpen() },
                            CAMERA_OPENED_DELAY_MILLIS
                        )
                    }
                }
            })
    }

    /**
     * updateFlashState acts only when cameraOpened.value is already true, so the stored flash
     * value reaches the hardware here only in that case; onCameraOpened is reported after it
     * either way.
     */
    private fun doOnCameraOpen() {
        updateFlashState(viewModel.flash.value)
        viewModel.onCameraOpened()
    }

    /**
     * initCameraView sets FILL_IN through the same setter, so whichever of the two calls runs last
     * decides the preview mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    override fun attachViewModel(viewModel: IBarcodeCameraView.ViewModel) {
        this.viewModel = viewModel
        // With a null scanner the view model is still stored, but no scanning behaviour is set up
        // and none of its flows are collected.
        viewModel.scanner?.also { scanner ->
            setBarcodeScanner(scanner)
            subscribeViews(viewModel)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, the permission flow is never collected and is not
        // retried later, so the placeholder keeps its inflated visibility.
        findViewTreeLifecycleOwner()?.also { lifecycleOwner ->
            viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(lifecycleOwner.lifecycleScope)
        }

        // The overlay's appearance delegate is installed here, so attachPermissionViewModel has to
        // be called for the overlay overrides to take effect.
        cameraBinding.barcodeScannerView.selectionOverlayController.setBarcodeAppearanceDelegate(
            object : BarcodePolygonsView.BarcodeAppearanceDelegate {
                override fun getPolygonStyle(
                    defaultStyle: BarcodePolygonsView.BarcodePolygonStyle,
                    barcodeItem: BarcodeItem
                ): BarcodePolygonsView.BarcodePolygonStyle {
                    val strokeWidth = overlayStrokeWidth ?: defaultStyle.strokeWidth
                    val polygonColor = overlayPolygonColor ?: defaultStyle.fillColor
                    val highlightedPolygonColor =
                        overlayHighlightedPolygonColor ?: defaultStyle.fillHighlightedColor

                    // overlayPolygonColor colours both the stroke and the fill, and the
                    // highlighted colour does the same for highlighted items; any other field of
                    // the default style is copied unchanged.
                    return defaultStyle.copy(
                        strokeWidth = strokeWidth,
                        strokeColor = overlayPolygonColor ?: defaultStyle.strokeColor,
                        strokeHighlightedColor = overlayHighlightedPolygonColor
                            ?: defaultStyle.strokeHighlightedColor,
                        fillColor = polygonColor,
                        fillHighlightedColor = highlightedPolygonColor
                    )
                }

                override fun getTextViewStyle(
                    defaultStyle: BarcodePolygonsView.BarcodeTextViewStyle,
                    barcodeItem: BarcodeItem
                ): BarcodePolygonsView.BarcodeTextViewStyle {
                    val textColor = overlayTextColor ?: defaultStyle.textColor
                    val textHighlightedColor =
                        overlayTextHighlightedColor ?: defaultStyle.textHighlightedColor
                    val textContainerColor =
                        overlayTextContainerColor ?: defaultStyle.textContainerColor
                    val textContainerHighlightedColor =
                        overlayTextContainerHighlightedColor
                            ?: defaultStyle.textContainerHighlightedColor
                    val textFormat = overlayTextFormat ?: defaultStyle.textFormat

                    // Any override that is null keeps the default; for example, setting only the
                    // text colour copies every other text and container field from defaultStyle.
                    return defaultStyle.copy(
                        textColor = textColor,
                        textHighlightedColor = textHighlightedColor,
                        textContainerColor = textContainerColor,
                        textContainerHighlightedColor = textContainerHighlightedColor,
                        textFormat = textFormat
                    )
                }
            })
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraOrientationMode(
            cameraOrientationMode
        )
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    /**
     * Passed on as a physical zoom ratio; this view does not check it against the range set by
     * setCameraZoomRange.
     */
    override fun setCameraZoomRatio(zoomRatio: Float) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setPhysicalZoomRatio(zoomRatio)
    }

    override fun setCameraZoomRange(zoomRange: ZoomRange) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setPhysicalZoomRange(zoomRange)
    }

    override fun lockMinFocusDistance(lockMinFocusDistance: Boolean) {
        cameraBinding.barcodeScannerView.cameraConfiguration.lockMinFocusDistance(lockMinFocusDistance)
    }

    override fun setBarcodeHighlightedDelegate(
        barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate
    ) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setBarcodeHighlightedDelegate(
            barcodeHighlightDelegate
        )
    }

    /**
     * Enabling the overlay is separate from styling it; the colour and format setters below only
     * store values for the delegate.
     */
    override fun setSelectionOverlayEnabled(enabled: Boolean) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setEnabled(enabled)
    }

    /**
     * Stores the override without asking the overlay to redraw; the colour shows up the next time
     * the overlay requests a polygon style.
     */
    override fun setSelectionOverlayPolygonColor(color: Int) {
        overlayPolygonColor = color
    }

    override fun setSelectionOverlayTextColor(color: Int) {
        overlayTextColor = color
    }

    override fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat) {
        overlayTextFormat = format
    }

    override fun setSelectionOverlayTextContainerColor(color: Int) {
        overlayTextContainerColor = color
    }

    override fun setSelectionOverlayHighlightedPolygonColor(color: Int) {
        overlayHighlightedPolygonColor = color
    }

    override fun setSelectionOverlayHighlightedTextColor(color: Int) {
        overlayTextHighlightedColor = color
    }

    override fun setSelectionOverlayHighlightedTextContainerColor(color: Int) {
        overlayTextContainerHighlightedColor = color
    }

    /**
     * Starts the camera and then forces the FILL_IN preview mode, overriding any mode set through
     * setCameraPreviewMode before this call.
     */
    internal fun initCameraView() {
        cameraBinding.barcodeScannerView.initCamera()
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(CameraPreviewMode.FILL_IN)
    }

    private fun subscribeViews(viewModel: IBarcodeCameraView.ViewModel) {
        // Each collector runs in the lifecycle owner's lifecycleScope, so collection ends when
        // that scope is cancelled; calling attachViewModel again adds a second set of collectors.
        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            viewModel.cameraOpened
                .onEach {
                    if (it) {
                        cameraBinding.barcodeScannerView.viewController.onResume()
                    } else {
                        cameraBinding.barcodeScannerView.viewController.onPause()
                    }
                }
                .launchIn(lifecycleOwner.lifecycleScope)
            // A true value stops new frames from being processed, and a false value turns
            // processing back on.
            viewModel.stopNewFrames
                .onEach { cameraBinding.barcodeScannerView.viewController.isFrameProcessingEnabled = !it }
                .launchIn(lifecycleOwner.lifecycleScope)
            // Flash changes are applied only while the camera is reported open, as
            // updateFlashState checks cameraOpened.
            viewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(lifecycleOwner.lifecycleScope)
            viewModel.autoSnapEnabled
                .onEach { cameraBinding.barcodeScannerView.viewController.autoSnappingEnabled = it }
                .launchIn(lifecycleOwner.lifecycleScope)
            viewModel.barcodeFilter
                .onEach { cameraBinding.barcodeScannerView.viewController.setBarcodeFilter(it) }
                .launchIn(lifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Granting permission hides the placeholder, and only the CameraX view type gets its preview
     * restarted; a refusal just shows the placeholder again.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
            if (GalleroCameraViewConfigurationProvider.cameraViewType is CameraViewType.CameraX) {
                cameraBinding.barcodeScannerView.viewController.restartPreview()
            }
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    /**
     * While cameraOpened.value is false both the button state and the torch are left unchanged, so
     * a flash change made then is applied later only through doOnCameraOpen or a new flash
     * emission.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.barcodeScannerView.viewController.useFlash(flash)
        }
    }
}
