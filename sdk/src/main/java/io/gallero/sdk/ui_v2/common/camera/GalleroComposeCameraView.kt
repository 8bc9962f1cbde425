/*
 * Hosts the Compose camera preview. GalleroComposeCameraView puts the view built by
 * CameraViewFactory in an AndroidView, lets CameraLayoutUpdater add the finder and overlay views,
 * then pushes each parameter to the camera view through its own keyed LaunchedEffect.
 * initCameraView builds a CameraX view and wires its pinch, open and picture callbacks to the
 * caller's lambdas. Shared state lives in remembered holders: cameraViewProp is handed to the
 * factory and read back as the camera view, finderOverlayView and finderCoordinates carry the
 * finder view and its rectangle, and rememberUpdatedState holders let the open callback see the
 * latest flash, zoom, pinch and focus values.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.R

/**
 * The camera preview of [GalleroComposeCamera]: [CameraViewFactory] creates the camera view of the
 * configured [io.gallero.sdk.camera.CameraViewType]; [CameraLayoutUpdater] adds the finder view
 * (which the camera view reads the finder rectangle from) and the overlay drawn around it when a
 * [finderConfiguration] is given; the states are applied to the camera as they change and each
 * [TakePictureClickAction] takes a picture.
 */
@Composable
internal fun GalleroComposeCameraView(
    modifier: Modifier,
    cameraArOverlayView: View?,
    cameraModule: CameraModule,
    previewEnabled: Boolean,
    cameraPreviewMode: CameraPreviewMode,
    captureQualityPrioritization: CapturePhotoQualityPrioritization,
    finderConfiguration: FinderConfiguration?,
    flashEnabled: Boolean,
    fpsLimit: Int?,
    minFocusDistanceLock: Boolean,
    orientationLockMode: OrientationLockMode,
    pinchToZoomEnabled: Boolean,
    cameraBackgroundColor: Color,
    snapAnimationEnabled: Boolean,
    takePictureAction: kotlinx.coroutines.flow.MutableSharedFlow<TakePictureClickAction>,
    touchToFocusEnabled: Boolean,
    zoomState: ZoomCameraValue,
    zoomRange: ZoomRange,
    onViewCreated: (IGalleroCameraView) -> Unit,
    onCameraOpened: (IGalleroCameraView) -> Unit,
    onPinchToZoom: (Float) -> Unit,
    onPictureSnapped: (ImageRef, CaptureInfo) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // True in the layout preview. It is passed on as layoutEditorMode, so the factory and finder
    // view can take their preview paths, such as sizing the finder view from maxPreviewSize.
    val layoutEditorMode = LocalInspectionMode.current
    // Becomes true only after initCameraView's open callback has applied its settings and called
    // onCameraOpened.
    val cameraOpened = remember { mutableStateOf(false) }
    // Stays null until the view is created. While it is null, the early return below skips every
    // camera effect.
    val cameraViewProp = remember { mutableStateOf<FrameLayout?>(null) }
    // The open callback reads these, so it applies the values of the latest composition.
    val latestFlashEnabled = rememberUpdatedState(flashEnabled)
    val latestZoomState = rememberUpdatedState(zoomState)
    val latestPinchToZoomEnabled = rememberUpdatedState(pinchToZoomEnabled)
    val latestMinFocusDistanceLock = rememberUpdatedState(minFocusDistanceLock)
    // Created once with the values of the first composition. Only the State holders passed in
    // reflect later changes.
    val factory = remember {
        CameraViewFactory(
            layoutEditorMode, context, onPinchToZoom, cameraOpened, latestFlashEnabled, latestZoomState,
            latestPinchToZoomEnabled, latestMinFocusDistanceLock, onCameraOpened, onPictureSnapped,
            lifecycleOwner, onViewCreated, cameraViewProp, cameraBackgroundColor,
        )
    }
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val screen = LocalConfiguration.current
    // Converts the screen size from dp to pixels. For example, 411 dp at density 2.625 gives
    // 1078.875, which rounds to 1079 px.
    val maxPreviewSize = with(density) { IntSize(screen.screenWidthDp.dp.roundToPx(), screen.screenHeightDp.dp.roundToPx()) }
    // Stays IntRect.Zero until the finder view's calculateFinderViewSize reports the real
    // rectangle.
    val finderCoordinates = remember { mutableStateOf(IntRect.Zero) }
    val finderOverlayView = remember { mutableStateOf<FinderOverlayView?>(null) }
    // The update block runs after the factory and again on recompositions that change what it
    // captures. CameraLayoutUpdater inserts the finder view, overlay and AR view into the camera
    // container.
    AndroidView(
        factory = factory,
        modifier = modifier.background(cameraBackgroundColor),
        update = CameraLayoutUpdater(
            finderConfiguration, io.gallero.sdk.base.R.id.finder_overlay, R.id.camera_overlay_view,
            cameraArOverlayView, R.id.camera_ar_overlay_view, layoutEditorMode, maxPreviewSize, context,
            finderCoordinates, finderOverlayView,
        ),
    )
    // Relaunches when the finder view first appears or the configuration is replaced. A null
    // configuration applies nothing.
    LaunchedEffect(finderOverlayView.value, finderConfiguration) {
        finderOverlayView.value?.let { finderConfiguration?.applyTo(it, density, layoutDirection) }
    }

    // Returns early while no view exists or if it is not an IGalleroCameraView. The effects below
    // start on the recomposition after cameraViewProp is set.
    val cameraView = cameraViewProp.value as? IGalleroCameraView ?: return
    // Each effect is keyed on the view plus one value, so it reruns for a new view or a changed
    // value and sets only that property.
    LaunchedEffect(cameraView, flashEnabled) { cameraView.useFlash(flashEnabled) }
    LaunchedEffect(cameraView, pinchToZoomEnabled) { cameraView.usePinchToZoom(pinchToZoomEnabled) }
    LaunchedEffect(cameraView, touchToFocusEnabled) { cameraView.setAutoFocusOnTouch(touchToFocusEnabled) }
    LaunchedEffect(cameraView, minFocusDistanceLock) { cameraView.lockMinFocusDistance(minFocusDistanceLock) }
    LaunchedEffect(cameraView, snapAnimationEnabled) { cameraView.isSnapAnimationEnabled(snapAnimationEnabled) }
    LaunchedEffect(cameraView, zoomRange) { cameraView.setPhysicalZoomRange(zoomRange) }
    // A ZoomCameraValue with applyValue false still relaunches the effect but leaves the camera's
    // zoom untouched.
    LaunchedEffect(cameraView, zoomState) {
        if (zoomState.applyValue) cameraView.setPhysicalZoom(zoomState.zoomFactor)
    }
    // A null limit leaves the analyzer's limit as it is. For example, 15 is passed as 15f.
    LaunchedEffect(cameraView, fpsLimit) { fpsLimit?.let { cameraView.setAnalyzerFpsLimit(it.toFloat()) } }
    // Maps the UI enum to the camera enum, where every value other than FRONT selects BACK.
    LaunchedEffect(cameraView, cameraModule) {
        cameraView.setCameraModule(
            if (cameraModule == CameraModule.FRONT) io.gallero.sdk.camera.CameraModule.FRONT
            else io.gallero.sdk.camera.CameraModule.BACK
        )
    }
    // Every value other than FIT_IN maps to FILL_IN.
    LaunchedEffect(cameraView, cameraPreviewMode) {
        cameraView.setPreviewMode(
            if (cameraPreviewMode == CameraPreviewMode.FIT_IN) io.gallero.sdk.camera.CameraPreviewMode.FIT_IN
            else io.gallero.sdk.camera.CameraPreviewMode.FILL_IN
        )
    }
    // Modes other than PORTRAIT and LANDSCAPE unlock the orientation.
    LaunchedEffect(cameraView, orientationLockMode) {
        when (orientationLockMode) {
            OrientationLockMode.PORTRAIT -> cameraView.lockToPortrait(true)
            OrientationLockMode.LANDSCAPE -> cameraView.lockToLandscape(true)
            else -> cameraView.unlockOrientation()
        }
    }
    LaunchedEffect(cameraView, previewEnabled) {
        if (previewEnabled) cameraView.startPreview() else cameraView.stopPreview()
    }
    // Collects for as long as the effect lives, sending each action to a TakePictureAction bound
    // to the current view. A new view or a new flow cancels the old collector.
    LaunchedEffect(cameraView, takePictureAction) {
        takePictureAction.collect(TakePictureAction(cameraView)::invoke)
    }
}

/**
 * The CameraX camera view for [CameraViewFactory]: once the camera is open the current flash,
 * zoom, pinch-to-zoom and focus lock are applied before [onCameraOpened] runs.
 */
internal fun initCameraView(
    context: Context,
    onPinchToZoom: (Float) -> Unit,
    cameraOpened: MutableState<Boolean>,
    flashEnabled: State<Boolean?>,
    zoomFactor: State<ZoomCameraValue>,
    pinchToZoomEnabled: State<Boolean?>,
    minFocusDistanceLock: State<Boolean?>,
    onCameraOpened: (IGalleroCameraView) -> Unit,
    onPictureSnapped: (ImageRef, CaptureInfo) -> Unit,
    lifecycleOwner: LifecycleOwner,
    onViewCreated: (IGalleroCameraView) -> Unit,
): FrameLayout = GalleroCameraXView(context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    pinchToZoomListener = object : GalleroCameraXView.PinchToZoomCallback {
        override fun onPinchedToValue(zoomRatio: Float) = onPinchToZoom(zoomRatio)
    }
    // On open, this turns on continuous focus first, then applies the nullable settings only when
    // they are set, and always applies the zoom factor. onCameraOpened runs before cameraOpened
    // becomes true.
    setCameraOpenCallback {
        continuousFocus()
        flashEnabled.value?.let { useFlash(it) }
        setPhysicalZoom(zoomFactor.value.zoomFactor)
        pinchToZoomEnabled.value?.let { usePinchToZoom(it) }
        minFocusDistanceLock.value?.let { lockMinFocusDistance(it) }
        onCameraOpened(this)
        cameraOpened.value = true
    }
    addPictureCallback(object : PictureCallback() {
        override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) = onPictureSnapped(image, captureInfo)
    })
    this.lifecycleOwner = lifecycleOwner
    // Called last, after the listeners and lifecycle owner are set, so the receiver gets a fully
    // wired view.
    onViewCreated(this)
}
