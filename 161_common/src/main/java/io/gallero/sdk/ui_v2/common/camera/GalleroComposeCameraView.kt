package io.gallero.sdk.ui_v2.common.camera

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.R as ui_common_R
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A composable wrapper around [GalleroCameraXView]. The purpose of this composable is to wire the
 * camera control states and parameters to the native view.
 *
 * @param modifier Modifier to be applied
 * @param previewBackgroundColor Specifies background color of the camera preview.
 * @param finderConfiguration Parameters for the finder areas.
 * @param cameraOverlay Use this composable lambda to overlay the camera.
 * @param cameraArOverlayView Use this view to overlay the camera preview.
 * @param cameraPreviewEnabled Set the camera preview state
 * @param takePictureAction A (Shared) Flow to trigger the imaging snapping
 * @param captureQualityPrioritization Set the quality, balanced or speed priority for taking the photos with the native [GalleroCameraXView]
 * @param flashEnabled Set the Flash state.
 * @param snapAnimationEnabled Set the Snap animation state after taking a photo.
 * @param minFocusDistanceLock Lock the min focus distance
 * @param zoomFactor Set the Physical zoom factor for the camera
 * @param zoomRange Set the Physical zoom range for the camera.
 * @param pinchToZoomEnabled Set the Pinch to zoom state
 * @param touchToFocusEnabled Set the Touch to focus state
 * @param orientationLockMode Set the orientation lock mode
 * @param cameraModule Set the camera module to be used
 * @param cameraPreviewMode Set the preview mode
 * @param onViewCreated Callback which returns the created [GalleroCameraXView], for consumers to register the picture
 *  callbacks or other view listeners
 * @param onCameraOpened Callback which returns the created View, when the underlying camera is opened
 * @param onPinchToZoom Callback which is triggered when there is a pinch to zoom gesture
 * @param onPictureSnapped Callback which is triggered when a picture is snapped
 */
@Composable
fun GalleroComposeCameraView(
    modifier: Modifier = Modifier,
    previewBackgroundColor: Color,
    finderConfiguration: IFinderConfiguration? = null,
    cameraOverlay: (@Composable () -> Unit)? = null,
    cameraArOverlayView: View? = null,
    cameraPreviewEnabled: Boolean? = null,
    takePictureAction: MutableSharedFlow<TakePictureClickAction>? = null,
    captureQualityPrioritization: CapturePhotoQualityPrioritization? = null,
    flashEnabled: Boolean? = null,
    snapAnimationEnabled: Boolean? = null,
    minFocusDistanceLock: Boolean? = null,
    zoomFactor: ZoomCameraValue? = null,
    zoomRange: ZoomRange? = null,
    pinchToZoomEnabled: Boolean? = null,
    touchToFocusEnabled: Boolean? = null,
    orientationLockMode: OrientationLockMode? = null,
    cameraModule: CameraModule? = null,
    cameraPreviewMode: CameraPreviewMode? = null,
    onViewCreated: (GalleroCameraXView) -> Unit = {},
    onCameraOpened: (GalleroCameraXView) -> Unit = {},
    onPinchToZoom: (Float) -> Unit = {},
    onPictureSnapped: (imageData: ByteArray, info: CaptureInfo) -> Unit = { _, _ -> },
) {
    BoxWithConstraints(modifier = modifier) {
        val cameraOpenedState = remember { mutableStateOf(false) }
        val cameraOpenedAlpha by
            animateFloatAsState(
                targetValue = if (cameraOpenedState.value) 1f else 0f,
            )
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current

        val viewFinderId = R.id.finder_overlay
        val overlayViewId = ui_common_R.id.camera_overlay_view
        val arOverlayViewId = ui_common_R.id.camera_ar_overlay_view

        val layoutEditorMode = LocalInspectionMode.current
        val maxSize = IntSize(constraints.maxWidth, constraints.maxHeight)
        val latestFlashEnabled by rememberUpdatedState(flashEnabled)
        val latestZoomFactor by rememberUpdatedState(zoomFactor)
        val latestPinchToZoomEnabled by rememberUpdatedState(pinchToZoomEnabled)
        val latestMinFocusDistanceLock by rememberUpdatedState(minFocusDistanceLock)

        // Created once per composition and never re-created. The callbacks below capture the
        // lambdas from the first composition, so later changes to
        // onPinchToZoom, onCameraOpened, onPictureSnapped or onViewCreated are not seen.
        val galleroCameraView: FrameLayout =
            remember {
                if (layoutEditorMode) {
                    // In inspection mode a plain FrameLayout takes the camera's place. Every
                    // castOrNull<GalleroCameraXView>() below then returns null, so all camera
                    // effects do nothing.
                    FrameLayout(context)
                } else {
                    GalleroCameraXView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                        setPinchToZoomListener(GalleroCameraXView.PinchToZoomCallback { zoom -> onPinchToZoom(zoom) })
                        // Parameter effects can run before the camera is open. When it opens,
                        // flash, zoom, pinch-to-zoom and focus lock are applied again, using the
                        // latest values passed to this composable.
                        setCameraOpenCallback {
                            // Sets the alpha target to 1, so the preview fades in. Until the
                            // camera opens, the whole AndroidView, overlays included, is drawn
                            // fully transparent.
                            cameraOpenedState.value = true
                            continuousFocus()
                            setInitialCameraParams(
                                latestFlashEnabled,
                                latestZoomFactor,
                                latestPinchToZoomEnabled,
                                latestMinFocusDistanceLock,
                            )
                            onCameraOpened(this)
                        }
                        addPictureCallback(object : PictureCallback() {
                            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                                onPictureSnapped(image, captureInfo)
                            }
                        })
                        setLifecycleOwner(lifecycleOwner)
                        onViewCreated(this)
                    }
                }
            }

        // A null value leaves the preview state untouched. The effect reruns only when the Boolean
        // changes, not on every recomposition.
        cameraPreviewEnabled?.let {
            LaunchedEffect(it) {
                galleroCameraView.castOrNull<GalleroCameraXView>()?.let { cameraView ->
                    if (it) cameraView.startPreview() else cameraView.stopPreview()
                }
            }
        }
        // Keyed on the flow instance, so each emission takes one picture. Passing a different flow
        // cancels the old collector and starts a new one.
        takePictureAction?.let {
            LaunchedEffect(it) {
                it.collect {
                    galleroCameraView.castOrNull<GalleroCameraXView>()?.takePicture(false)
                }
            }
        }
        cameraModule?.let {
            LaunchedEffect(it) {
                galleroCameraView.castOrNull<GalleroCameraXView>()?.setCameraModule(it.toSdk())
            }
        }
        cameraPreviewMode?.let {
            LaunchedEffect(it) {
                galleroCameraView.castOrNull<GalleroCameraXView>()?.setPreviewMode(it.toSdk())
            }
        }

        // Remembered once. In inspection mode it gets the size from the first composition here,
        // and update sets it again on every update.
        val finderOverlayView =
            remember {
                FinderOverlayView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    this.id = viewFinderId

                    if (layoutEditorMode) {
                        setCameraParameters(
                            maxSize.width,
                            maxSize.height,
                            io.gallero.sdk.camera.CameraPreviewMode.FILL_IN,
                        )
                    }
                }
            }

        galleroCameraView.applyGalleroCameraParams(
            flashEnabled = flashEnabled,
            snapAnimationEnabled = snapAnimationEnabled,
            minFocusDistanceLock = minFocusDistanceLock,
            zoomFactor = zoomFactor,
            zoomRange = zoomRange,
            pinchToZoomEnabled = pinchToZoomEnabled,
            touchToFocusEnabled = touchToFocusEnabled,
            orientationLockMode = orientationLockMode,
            previewBackgroundColor = previewBackgroundColor,
            captureQualityPrioritization = captureQualityPrioritization,
        )
        applyFinderConfiguration(finderConfiguration, finderOverlayView)

        // The factory runs once. Views added in update are found by id afterwards, so each overlay
        // is added only on the first update that needs it.
        AndroidView(
            factory = {
                FrameLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    if (layoutEditorMode) {
                        setBackgroundColor(previewBackgroundColor.toArgb())
                    }
                    // This addView only works while galleroCameraView has no parent; the dispose
                    // step below keeps that true.
                    addView(galleroCameraView)
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (layoutEditorMode) 1f else cameraOpenedAlpha),
            update = { container ->
                cameraOverlay?.let { overlay ->
                    container.findViewById<ComposeView>(overlayViewId)
                        .initIfNonExist {
                            ComposeView(context).apply {
                                id = overlayViewId
                                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                                container.addView(this)
                            }
                        }
                        .setContent(overlay)
                }
                if (finderConfiguration != null) {
                    container.findViewById<FinderOverlayView>(viewFinderId).initIfNonExist {
                        finderOverlayView.also { container.addView(it) }
                    }
                }
                cameraArOverlayView?.let { arView ->
                    container.findViewById<View>(arOverlayViewId).initIfNonExist {
                        arView.also {
                            // Overwrites any id the caller gave the view, so that findViewById can
                            // detect it on later updates.
                            it.id = arOverlayViewId
                            container.addView(it)
                        }
                    }
                }
                if (layoutEditorMode) {
                    finderOverlayView.setCameraParameters(
                        maxSize.width,
                        maxSize.height,
                        io.gallero.sdk.camera.CameraPreviewMode.FILL_IN,
                    )
                }
            },
        )
        // The remembered camera view outlives a discarded container. Detaching it on dispose lets
        // a new container's addView accept it, because Android rejects a child that already has a
        // parent.
        DisposableEffect(Unit) {
            onDispose {
                (galleroCameraView.parent as? ViewGroup)?.removeView(galleroCameraView)
            }
        }

    }
}

private fun GalleroCameraXView.setInitialCameraParams(
    flashEnabled: Boolean?,
    zoom: ZoomCameraValue?,
    usePinchToZoom: Boolean?,
    cameraFocusLock: Boolean?,
) {
    flashEnabled?.let { useFlash(it) }
    // Unlike the effect in applyGalleroCameraParams, this applies the zoom whatever applyValue is.
    zoom?.let { setPhysicalZoom(it.zoomFactor) }
    usePinchToZoom?.let { this.usePinchToZoom(it) }
    cameraFocusLock?.let { lockMinFocusDistance(it) }
}

/**
 * Applies every non-null parameter to the camera view whenever it changes; the background color is always applied.
 */
@Composable
private fun FrameLayout.applyGalleroCameraParams(
    flashEnabled: Boolean?,
    snapAnimationEnabled: Boolean?,
    minFocusDistanceLock: Boolean?,
    zoomFactor: ZoomCameraValue?,
    zoomRange: ZoomRange?,
    pinchToZoomEnabled: Boolean?,
    touchToFocusEnabled: Boolean?,
    orientationLockMode: OrientationLockMode?,
    previewBackgroundColor: Color?,
    captureQualityPrioritization: CapturePhotoQualityPrioritization?,
) {
    // Camera effects are only composed for a real GalleroCameraXView. Whether the view is a
    // GalleroCameraXView is fixed when it is remembered, so the set of effects stays stable across
    // recompositions.
    castOrNull<GalleroCameraXView>()?.let { cameraView ->
        flashEnabled?.let { state ->
            LaunchedEffect(state) {
                cameraView.useFlash(state)
            }
        }
        snapAnimationEnabled?.let { state ->
            LaunchedEffect(state) {
                cameraView.isSnapAnimationEnabled(state)
            }
        }
        zoomFactor?.let { state ->
            LaunchedEffect(state) {
                // When applyValue is false, a changed ZoomCameraValue reruns the effect but leaves
                // the zoom as it is.
                if (state.applyValue) {
                    cameraView.setPhysicalZoom(state.zoomFactor)
                }
            }
        }
        zoomRange?.let { state ->
            LaunchedEffect(state) {
                cameraView.setPhysicalZoomRange(state)
            }
        }
        pinchToZoomEnabled?.let { state ->
            LaunchedEffect(state) {
                cameraView.usePinchToZoom(state)
            }
        }
        captureQualityPrioritization?.let { mode ->
            LaunchedEffect(mode) {
                when (mode) {
                    // SPEED and BALANCED behave the same here: neither forces the maximum snapping
                    // quality or size.
                    CapturePhotoQualityPrioritization.SPEED,
                    CapturePhotoQualityPrioritization.BALANCED -> {
                        cameraView.setForceMaxSnappingQuality(false)
                        cameraView.setForceMaxSnappingSize(false)
                    }
                    CapturePhotoQualityPrioritization.QUALITY -> {
                        cameraView.setForceMaxSnappingQuality(true)
                        cameraView.setForceMaxSnappingSize(true)
                    }
                }
            }
        }
        orientationLockMode?.let { state ->
            LaunchedEffect(state) {
                // Only LANDSCAPE and PORTRAIT lock the orientation; switching between them does
                // not call unlockOrientation first.
                when (state) {
                    OrientationLockMode.LANDSCAPE -> cameraView.lockToLandscape(true)
                    OrientationLockMode.PORTRAIT -> cameraView.lockToPortrait(true)
                    OrientationLockMode.NONE -> cameraView.unlockOrientation()
                }
            }
        }
        minFocusDistanceLock?.let { state ->
            LaunchedEffect(state) {
                cameraView.lockMinFocusDistance(state)
            }
        }
        touchToFocusEnabled?.let { state ->
            LaunchedEffect(touchToFocusEnabled) {
                cameraView.setAutoFocusOnTouch(state)
            }
        }
    }
    // Runs even for the inspection-mode FrameLayout. A null color falls back to black.
    LaunchedEffect(previewBackgroundColor) {
        this@applyGalleroCameraParams.setBackgroundColor(
            previewBackgroundColor?.toArgb() ?: Color.Black.toArgb()
        )
    }
}

@Composable
private fun applyFinderConfiguration(
    finderConfiguration: IFinderConfiguration?,
    finderOverlayView: FinderOverlayView,
) {
    val localDensity = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // Keyed only on the configuration. A change in density or layout direction alone does not
    // reapply it.
    LaunchedEffect(finderConfiguration) {
        finderConfiguration?.applyTo(finderOverlayView, localDensity, layoutDirection)
    }
}

/**
 * Maps the UI enum one-to-one onto the SDK enum with the same names.
 */
fun CameraPreviewMode.toSdk(): io.gallero.sdk.camera.CameraPreviewMode =
    when (this) {
        CameraPreviewMode.FILL_IN -> io.gallero.sdk.camera.CameraPreviewMode.FILL_IN
        CameraPreviewMode.FIT_IN -> io.gallero.sdk.camera.CameraPreviewMode.FIT_IN
    }

fun CameraModule.toSdk(): io.gallero.sdk.camera.CameraModule =
    when (this) {
        CameraModule.FRONT -> io.gallero.sdk.camera.CameraModule.FRONT
        CameraModule.BACK -> io.gallero.sdk.camera.CameraModule.BACK
        // BACK_WIDEST falls back to the regular back camera
        CameraModule.BACK_WIDEST -> io.gallero.sdk.camera.CameraModule.BACK
    }

/**
 * Returns the receiver when it is non-null; otherwise returns whatever block creates. Adding the
 * new view to a parent is block's job.
 */
internal fun <T : View> T?.initIfNonExist(block: () -> T): T = this ?: block()

@Composable
private inline fun <reified R : View> View.cast(block: @Composable (R) -> Unit) {
    if (this is R) {
        block(this)
    }
}

/**
 * Returns this view typed as R, or null when it is another type; it never throws.
 */
private inline fun <reified R : View> View.castOrNull(): R? = if (this is R) this else null
