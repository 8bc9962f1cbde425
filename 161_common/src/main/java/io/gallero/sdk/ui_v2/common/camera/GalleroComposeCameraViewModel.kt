/*
 * Holds a camera screen's state as flows: zoom, flash, camera module, focus and preview settings,
 * each seeded from constructor arguments. UI events enter through onAction, which emits into a
 * shared flow. The init block passes that flow through throttleFirst(300L) and sends each action
 * either to a built-in toggle or to the overridable processAction. The zoom is kept inside
 * zoomRange, which starts from the configured steps and is later narrowed by supportedZoomRange. A
 * snap is announced on takePictureAction for an outside collector to act on.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.components.CameraModuleClickAction
import io.gallero.sdk.ui_v2.common.components.FlashClickAction
import io.gallero.sdk.ui_v2.common.components.ZoomClickAction
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

open class GalleroComposeCameraViewModel(
    private val initialCameraModule: CameraModule = CameraModule.BACK,
    private val initialZoomSteps: List<Double> = DEFAULT_ZOOM_STEPS,
    private val defaultZoomFactor: Double = 1.0,
    private val initialFlashEnabled: Boolean = false,
    private val initialMinFocusDistanceLock: Boolean = false,
    private val initialTouchToFocusEnabled: Boolean = false,
    private val initialPinchToZoomEnabled: Boolean = true,
    private val initialPlayFlashOnSnap: Boolean = true,
    private val initialOrientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    private val initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    private val flashAvailable: Boolean,
    /** Sets desired photo quality level in case of photo snapping, see [CapturePhotoQualityPrioritization] */
    val captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED
) : ViewModel() {

    /**
     * With default MutableSharedFlow settings there is no replay, so an emission made while
     * nothing collects is not delivered later.
     */
    val takePictureAction = MutableSharedFlow<TakePictureClickAction>()
    protected val actions = MutableSharedFlow<UiAction>()

    val permissionEnabled = MutableStateFlow(false)
    /**
     * Starts at defaultZoomFactor clamped to the step bounds and applied instantly, e.g. default
     * 1.0 with steps [2.0, 5.0] starts at 2.0.
     */
    val zoomState = MutableStateFlow(ZoomCameraValue(getDefaultZoomValue().toFloat(), scaleInstantly = true))
    var userGuidanceShown = false

    /**
     * The step span, clipped to 0.2..100: steps [0.1, 1.0, 150.0] give 0.2..100. An empty step
     * list makes min() throw here.
     */
    val zoomRange = MutableStateFlow(
        ZoomRange(
            minZoomRatio = max(0.2f, initialZoomSteps.min().toFloat()),
            maxZoomRatio = min(100f, initialZoomSteps.max().toFloat())
        )
    )

    /**
     * Sets supported zoom range for the current device that cannot be exceeded
     */
    var supportedZoomRange: ZoomRange = zoomRange.value
        set(value) {
            field = value
            // Intersects the current range with the supported one. Current 1..5 with supported
            // 0.5..3 gives 1..3. If the two do not overlap, both ends fall on the nearer supported
            // bound: current 1..5 with supported 6..8 gives 6..6.
            val minZoomRatio = max(min(zoomRange.value.minZoomRatio, value.maxZoomRatio), value.minZoomRatio)
            val maxZoomRatio = min(max(zoomRange.value.maxZoomRatio, value.minZoomRatio), value.maxZoomRatio)
            zoomRange.value = ZoomRange(
                minZoomRatio = minZoomRatio,
                maxZoomRatio = maxZoomRatio
            )
            // Pulls the current zoom into the narrowed range without animation.
            if (zoomState.value.zoomFactor < zoomRange.value.minZoomRatio) {
                zoomState.value = ZoomCameraValue(zoomRange.value.minZoomRatio, scaleInstantly = true)
            }
            if (zoomState.value.zoomFactor > zoomRange.value.maxZoomRatio) {
                zoomState.value = ZoomCameraValue(zoomRange.value.maxZoomRatio, scaleInstantly = true)
            }
        }
    /**
     * Represents current zoom factor for the UI
     */
    val zoomFactorUi = zoomState.map { it.zoomFactor }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = 1f)

    /**
     * Sets preferable zoom steps. Note, that zoom steps must be in the [supportedZoomRange]
     *
     */
    private var preferableZoomSteps = initialZoomSteps
        private set(value) {
            val steps = value.cleanupZoomSteps()
            field = if (steps.isEmpty()) {
                DEFAULT_ZOOM_STEPS
            } else if (steps.size == 1) {
                steps + steps.first()
            } else {
                steps
            }
            field = value
            if (zoomState.value.zoomFactor < steps.first()) {
                zoomState.value = ZoomCameraValue(value.first().toFloat(), scaleInstantly = true)
            } else if (zoomState.value.zoomFactor > steps.last()) {
                zoomState.value = ZoomCameraValue(value.last().toFloat(), scaleInstantly = true)
            }
        }

    /**
     * Clamps to the constructor's step list, not to zoomRange or supportedZoomRange.
     */
    private fun getDefaultZoomValue(): Double {
        return defaultZoomFactor.coerceIn(initialZoomSteps.min(), initialZoomSteps.max())
    }

    /**
     * Receives current zoom ratio and updates the zoom state.
     */
    fun onPinchToZoom(zoom: Float) {
        // Takes the ratio as given, with no clamping to zoomRange, and marks it as not instant,
        // unlike the programmatic zoom changes.
        zoomState.value = ZoomCameraValue(zoom, scaleInstantly = false)
    }

    /**
     * Clamps each step into supportedZoomRange, then drops duplicates and sorts. With a supported
     * range of 1..4, [5.0, 1.0, 4.0] becomes [4.0, 1.0, 4.0], then [1.0, 4.0].
     */
    private fun List<Double>.cleanupZoomSteps(): List<Double> {
        return map { it.toFloat().coerceIn(supportedZoomRange.minZoomRatio, supportedZoomRange.maxZoomRatio).toDouble() }
            .distinct()
            .sorted()
    }

    val flashEnabled = MutableStateFlow(initialFlashEnabled)
    val snapAnimationEnabled = MutableStateFlow(initialPlayFlashOnSnap)
    /**
     * The front camera never starts with the flash button enabled.
     */
    val flashButtonEnabled = MutableStateFlow(flashAvailable && initialCameraModule != CameraModule.FRONT)
    val cameraModule = MutableStateFlow(initialCameraModule)
    val minFocusDistanceLock = MutableStateFlow(initialMinFocusDistanceLock)
    val touchToFocusEnabled = MutableStateFlow(initialTouchToFocusEnabled)
    val pinchToZoomEnabled = MutableStateFlow(initialPinchToZoomEnabled)
    val orientationLockMode = MutableStateFlow(initialOrientationLockMode)
    val cameraPreviewMode = MutableStateFlow(initialCameraPreviewMode)

    val cameraHovered = MutableStateFlow(false)

    val screenState = MutableStateFlow<ScreenState>(ScreenState.Hidden)

    val previewEnabled: StateFlow<Boolean> = combine(permissionEnabled, screenState) { permission, screen ->
        permission && screen == ScreenState.Shown
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    init {
        // Actions are handled one at a time in this collector, so a slow suspending processAction
        // holds back the actions after it.
        actions.throttleFirst(300L)
            .onEach { action ->
                when (action) {
                    FlashClickAction -> toggleFlashState()
                    TakePictureClickAction -> toggleSnap()
                    ZoomClickAction -> toggleZoomState()
                    CameraModuleClickAction -> toggleCameraMode()
                    else -> processAction(action)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun toggleFlashState() {
        flashEnabled.value = flashEnabled.value.not()
    }

    open suspend fun toggleSnap() {
        takePictureAction.emit(TakePictureClickAction)
    }

    private fun toggleCameraMode() {
        val module = when (cameraModule.value) {
            CameraModule.BACK -> CameraModule.FRONT
            CameraModule.FRONT -> CameraModule.BACK
            // Both back modules switch to FRONT, and FRONT switches back to BACK, not to
            // BACK_WIDEST.
            CameraModule.BACK_WIDEST -> CameraModule.FRONT
        }
        cameraModule.value = module
        when (cameraModule.value) {
            CameraModule.BACK -> flashButtonEnabled.value = flashAvailable
            CameraModule.FRONT -> flashButtonEnabled.value = false
            CameraModule.BACK_WIDEST -> flashButtonEnabled.value = flashAvailable
        }
        // A camera switch also resets the zoom to the default and turns the flash off.
        zoomState.value = ZoomCameraValue(getDefaultZoomValue().toFloat(), scaleInstantly = true)
        flashEnabled.value = false
    }

    private fun toggleZoomState() {
        val currentZoomValue = zoomState.value.zoomFactor.toDouble()
        // Moves to the step after the last step that is not above the current zoom, and wraps at
        // the end. With steps [1, 2, 5]: a zoom of 2.5 goes to 5, a zoom of 5 goes to 1, and a
        // zoom of 0.5 keeps index 0 and so goes to 2.
        val zooms = preferableZoomSteps.cleanupZoomSteps()
        var currentIndex = 0
        zooms.forEachIndexed { index, zoom ->
            if (currentZoomValue >= zoom) {
                currentIndex = index
            }
        }
        val newIndex = if (currentIndex < zooms.lastIndex) currentIndex + 1 else 0
        zoomState.value = ZoomCameraValue(zooms[newIndex].toFloat(), scaleInstantly = true)
    }

    /**
     * Does nothing by default; subclasses override it to handle actions other than the four
     * built-in ones.
     */
    protected open suspend fun processAction(action: UiAction) {}

    /**
     * Launched in viewModelScope so that non-suspending UI callers can emit. The emit suspends
     * until the collector started in init takes the action.
     */
    fun onAction(action: UiAction) {
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    companion object {
        /**
         * Used as the default constructor steps.
         */
        val DEFAULT_ZOOM_STEPS = listOf(1.0, 2.0, 5.0)
    }
}
