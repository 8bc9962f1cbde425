/*
 * Holds the state of a Compose camera screen as state flows and turns UI actions into state
 * changes. Clicks come in through onAction and go into the actions flow. The flow set up in init
 * throttles them and sends them to the flash, snap, zoom and camera-module toggles, and any other
 * action goes to processAction for subclasses. Zoom is bounded by the configured steps, by
 * zoomRange and by supportedZoomRange, whose setter clamps both zoomRange and zoomState. Snap
 * requests leave through takePictureAction, and preview frames come back through
 * screenSizeFrameHandler into frameSizeFlow.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraModule.BACK
import io.gallero.sdk.ui_v2.common.CameraModule.BACK_WIDEST
import io.gallero.sdk.ui_v2.common.CameraModule.FRONT
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.Constants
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
import kotlinx.coroutines.runBlocking

/**
 * initialZoomSteps must not be empty, because the zoom defaults below call min() and max() on it,
 * and those throw on an empty list.
 */
open class GalleroComposeCameraViewModel(
    private val initialCameraModule: CameraModule = CameraModule.BACK,
    private val initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    private val defaultZoomFactor: Double = 1.0,
    private val initialFlashEnabled: Boolean = false,
    private val initialMinFocusDistanceLock: Boolean = false,
    private val initialTouchToFocusEnabled: Boolean = false,
    private val initialPinchToZoomEnabled: Boolean = true,
    private val initialPlayFlashOnSnap: Boolean = true,
    private val initialOrientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    private val initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    private val flashAvailable: Boolean,
    private val initialFpsLimit: Int,
    val captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED,
) : ViewModel() {

    companion object {
        val DEFAULT_ZOOM_STEPS = listOf(1.0, 2.0, 5.0)
    }

    /**
     * Has no replay, so a snap emitted before anything collects this flow is dropped and not
     * delivered later.
     */
    val takePictureAction: MutableSharedFlow<TakePictureClickAction> = MutableSharedFlow()
    protected val actions: MutableSharedFlow<UiAction> = MutableSharedFlow()

    val permissionEnabled = MutableStateFlow(false)

    /**
     * applyValue true asks for the camera to be zoomed to this factor. onPinchToZoom stores false
     * because the camera has already zoomed.
     */
    val zoomState: MutableStateFlow<ZoomCameraValue> = MutableStateFlow(
        ZoomCameraValue(
            zoomFactor = getDefaultZoomValue().toFloat(),
            applyValue = true,
        )
    )

    /**
     * Keeps the default factor inside the configured steps: with steps 1, 2, 5 and a default of
     * 0.5 the start zoom is 1.0.
     */
    private fun getDefaultZoomValue() = defaultZoomFactor.coerceIn(initialZoomSteps.min(), initialZoomSteps.max())

    var userGuidanceShown: Boolean = false
    /**
     * Starts from the configured steps, limited to 0.2 at the low end and 100 at the high end.
     * With the default steps the range is 1..5.
     */
    val zoomRange: MutableStateFlow<ZoomRange> = MutableStateFlow(
        ZoomRange(
            minZoomRatio = maxOf(0.2f, initialZoomSteps.min().toFloat()),
            maxZoomRatio = minOf(100f, initialZoomSteps.max().toFloat())
        )
    )

    /**
     * Meant to receive the range the camera supports. Setting it narrows zoomRange into that range
     * and then pulls zoomState back inside.
     */
    var supportedZoomRange: ZoomRange = zoomRange.value
        set(value) {
            field = value
            // Example: a current range of 1..5 with a supported range of 2..3 gives newMin =
            // min(1, 3) = 1, raised to 2. newMax = max(5, 2) = 5, cut to 3, so the result is 2..3.
            // A supported range of 0.5..10 leaves 1..5 as it is.
            val newMin = minOf(zoomRange.value.minZoomRatio, value.maxZoomRatio)
                .coerceAtLeast(value.minZoomRatio)
            val newMax = maxOf(zoomRange.value.maxZoomRatio, value.minZoomRatio)
                .coerceAtMost(value.maxZoomRatio)

            zoomRange.value = ZoomRange(
                minZoomRatio = newMin,
                maxZoomRatio = newMax
            )
            // After the range shrinks, a factor outside it is clamped and marked to be applied, so
            // the camera follows the new limit.
            if (zoomState.value.zoomFactor < zoomRange.value.minZoomRatio) {
                zoomState.value = ZoomCameraValue(zoomRange.value.minZoomRatio, true)
            }
            if (zoomState.value.zoomFactor > zoomRange.value.maxZoomRatio) {
                zoomState.value = ZoomCameraValue(zoomRange.value.maxZoomRatio, true)
            }
        }

    /**
     * Reports 1f only until the first zoomState value is mapped. Sharing is eager, so this value
     * does not wait for a collector.
     */
    val zoomFactorUi: StateFlow<Float> = zoomState
        .map { it.zoomFactor }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 1f)

    val flashEnabled: MutableStateFlow<Boolean> = MutableStateFlow(initialFlashEnabled)
    val snapAnimationEnabled: MutableStateFlow<Boolean> = MutableStateFlow(initialPlayFlashOnSnap)
    /**
     * The flash button is available only when the device has flash and the front camera is not in
     * use. toggleCameraMode keeps this rule.
     */
    val flashButtonEnabled: MutableStateFlow<Boolean> = MutableStateFlow(flashAvailable && initialCameraModule != FRONT)
    val cameraModule: MutableStateFlow<CameraModule> = MutableStateFlow(initialCameraModule)
    val minFocusDistanceLock: MutableStateFlow<Boolean> = MutableStateFlow(initialMinFocusDistanceLock)
    val touchToFocusEnabled: MutableStateFlow<Boolean> = MutableStateFlow(initialTouchToFocusEnabled)
    val pinchToZoomEnabled: MutableStateFlow<Boolean> = MutableStateFlow(initialPinchToZoomEnabled)
    val orientationLockMode: MutableStateFlow<OrientationLockMode> = MutableStateFlow(initialOrientationLockMode)
    val fpsLimit: MutableStateFlow<Int?> = MutableStateFlow(initialFpsLimit)
    val cameraPreviewMode: MutableStateFlow<CameraPreviewMode> = MutableStateFlow(initialCameraPreviewMode)

    val cameraHovered = MutableStateFlow(false)

    // Show-hide general UI
    val screenState: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState.Hidden)
    /**
     * The preview is on only when permission is granted and the screen is not Hidden.
     */
    val previewEnabled: StateFlow<Boolean> = combine(
        permissionEnabled, screenState
    ) { permission, state ->
        permission && state != ScreenState.Hidden
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // clean min and max zoom factors and remove dups from provided list and sort it
    private fun cleanupZoomSteps(value: List<Double>): List<Double> {
        // Example: steps 0.5, 1, 1, 8 with a supported range of 1..5 become 1, 1, 1, 5, which
        // reduce to 1, 5.
        return value
            .map {
                it.toFloat().coerceIn(
                    minimumValue = supportedZoomRange.minZoomRatio,
                    maximumValue = supportedZoomRange.maxZoomRatio
                ).toDouble()
            }.distinct()
            .sorted()
    }

    /**
     * toggleZoomState reads this value only through cleanupZoomSteps, so steps outside the
     * supported range are clamped again each time they are used.
     */
    private var preferableZoomSteps: List<Double> = initialZoomSteps
        set(value) {
            // clean min and max zoom factors and remove dups from provided list and sort it
            val cleanedUp = cleanupZoomSteps(value)
            // When zoom steps has been set by the caller to the new values
            // but new values are empty, zoom steps will be reset to the defaults
            field = when {
                cleanedUp.isEmpty() -> DEFAULT_ZOOM_STEPS
                // Needs to contain more than 1 step
                cleanedUp.size == 1 -> cleanedUp + cleanedUp.first()
                else -> cleanedUp
            }
            field = value
            if (zoomState.value.zoomFactor < cleanedUp.first()) {
                zoomState.value = ZoomCameraValue(value.first().toFloat(), true)
            } else if (zoomState.value.zoomFactor > cleanedUp.last()) {
                zoomState.value = ZoomCameraValue(value.last().toFloat(), true)
            }
        }

    init {
        // Every click action goes through throttleFirst, using the interval from
        // Constants.Ui.defaultClicksThrottleTimeMs, before it is dispatched.
        actions
            .throttleFirst(Constants.Ui.defaultClicksThrottleTimeMs)
            .onEach {
                // The four known click objects are handled here. Any other action reaches the open
                // processAction hook.
                when (it) {
                    FlashClickAction -> toggleFlashState()
                    TakePictureClickAction -> toggleSnap()
                    ZoomClickAction -> toggleZoomState()
                    CameraModuleClickAction -> toggleCameraMode()
                    else -> processAction(it)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun toggleFlashState() {
        flashEnabled.value = !flashEnabled.value
    }

    open suspend fun toggleSnap() {
        takePictureAction.emit(TakePictureClickAction)
    }

    private fun toggleCameraMode() {
        // BACK and BACK_WIDEST both switch to FRONT, and FRONT always returns to BACK, so toggling
        // never comes back to BACK_WIDEST.
        cameraModule.value = when (cameraModule.value) {
            BACK -> FRONT
            FRONT -> BACK
            BACK_WIDEST -> FRONT
        }
        when (cameraModule.value) {
            BACK -> flashButtonEnabled.value = flashAvailable
            FRONT -> flashButtonEnabled.value = false
            BACK_WIDEST -> flashButtonEnabled.value = flashAvailable
        }
        // Each switch resets zoom to the default step and turns the flash off, so no zoom or flash
        // setting carries over to the other camera.
        zoomState.value = ZoomCameraValue(getDefaultZoomValue().toFloat(), true)
        flashEnabled.value = false
    }

    private fun toggleZoomState() {
        val currentZoomValue = zoomState.value.zoomFactor.toDouble()
        val zooms = cleanupZoomSteps(preferableZoomSteps)
        // Finds the largest step that is at or below the current factor. If the factor is below
        // every step, the index stays 0.
        val currentZoomIndex = zooms.run {
            var index = 0
            forEachIndexed { newIndex, zoomFactor ->
                if (currentZoomValue >= zoomFactor) index = newIndex
            }
            index
        }
        // Example with steps 1, 2, 5: a factor of 2.3 gives index 1 and moves to 5. A factor of 5
        // is the last index, so it wraps to 1. A factor of 0.7 gives index 0 and jumps to 2.
        val newZoomIndex = if (currentZoomIndex < zooms.lastIndex) {
            currentZoomIndex + 1
        } else {
            0
        }
        zoomState.value = ZoomCameraValue(zooms[newZoomIndex].toFloat(), true)
    }


    /**
     * Children handle unknown actions.
     */
    protected open suspend fun processAction(action: UiAction) {
        // NoOp
    }

    fun onAction(action: UiAction) {
        // Launches a coroutine so callers need not suspend. The emit reaches the collector that
        // init started.
        viewModelScope.launch { actions.emit(action) }
    }

    /**
     * Empty hook that subclasses can override to receive each captured image and its capture info.
     */
    open fun onPictureTaken(image: ImageRef, data: CaptureInfo) {}

    fun onPinchToZoom(zoom: Float) {
        // The pinch has already zoomed the camera, so the value is only recorded.
        zoomState.value = ZoomCameraValue(zoom, applyValue = false)
    }

    /**
     * Updated on each preview frame by screenSizeFrameHandler, and null until the first frame
     * arrives.
     */
    var currentFrameSize: FrameHandler.Frame? = null

    /**
     * Replay of 1 lets a collector that starts late still receive the most recent frame.
     */
    val frameSizeFlow = MutableSharedFlow<FrameHandler.Frame>(replay = 1)

    val screenSizeFrameHandler: FrameHandler = object : FrameHandler() {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            val frameMeta = previewFrame
            currentFrameSize = frameMeta
            // runBlocking lets the suspending emit run from this non-suspending callback. It holds
            // the callback's thread until the emit finishes.
            runBlocking {
                frameSizeFlow.emit(frameMeta)
            }
            return false
        }
    }
}
