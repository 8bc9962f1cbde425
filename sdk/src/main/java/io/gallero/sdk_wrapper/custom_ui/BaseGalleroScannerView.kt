/*
 * Hosts the camera preview of a scanner view and turns scanner results into calls on its own
 * handlers. Subclasses supply the scanner, its frame handler and start/stop logic. Results reach
 * handle() on whatever thread delivers frames and are posted to this view's handler, where
 * dispatchResult routes them to handleSuccessResult or handleError. Camera settings live in one
 * CameraConfiguration: each setter copies it with one field changed and passes it to
 * applyCameraConfiguration, which pushes only the changed values to the camera view. Camera
 * permission is asked for through the host's lifecycle only when it is found denied at attach
 * time.
 */
package io.gallero.sdk_wrapper.custom_ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.custom_ui.configurations.CameraConfiguration
import io.gallero.sdk_wrapper.custom_ui.configurations.ZoomRangeWrapper
import io.gallero.sdk_wrapper.custom_ui.extensions.deserialize
import io.gallero.sdk_wrapper.custom_ui.interfaces.ScannerViewCallbacks
import org.json.JSONObject

/**
 * Runs on the view's handler thread. A Success goes to handleSuccessResult. A Throwable thrown
 * there becomes an UnknownError that is reported, but a thrown Result.Failure is swallowed and
 * nothing is reported. Any other Failure goes to handleError unless it is OperationCanceledError.
 * Exceptions from handleError are dropped so the posted task never throws.
 */
private fun <R> dispatchResult(result: Result<out R>, view: BaseGalleroScannerView<*, *, *, R>) {
    var outcome: Result<*> = result
    if (result is Result.Success) {
        try {
            view.handleSuccessResult(result.data)
        } catch (failure: Result.Failure) {
        } catch (e: Throwable) {
            // an exception from the success handler is reported as an error
            outcome = Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    if (outcome is Result.Failure && outcome !is Result.OperationCanceledError) {
        try {
            view.handleError(outcome)
        } catch (e: Throwable) {
        }
    }
}

internal const val TAG = "BaseGalleroScannerView"

abstract class BaseGalleroScannerView<S, H, C, R> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Uses the constructing thread's looper, or the main looper if that thread has none; posted
     * results run there.
     */
    private val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    var scannerViewCallbacks: ScannerViewCallbacks<R>? = null

    /**
     * Each access builds a new GalleroSDK from the application context.
     */
    protected val galleroSDK: GalleroSDK
        get() = GalleroSDK(context.applicationContext)

    protected abstract val scanner: Result<S>
    protected abstract val scannerFrameHandler: H

    fun setScannerConfiguration(configurationAsJsonString: String) {
        runCatching {
            setScannerConfiguration(JSONObject(configurationAsJsonString))
        }.onFailure {
            handleError(it)
        }
    }

    abstract fun setScannerConfiguration(configuration: C)
    abstract fun setScannerConfiguration(configuration: JSONObject?)

    /**
     * Non-null only when the view's context is itself an Activity. When it is null, permission
     * checks return null and no permission request is made.
     */
    private val activity: Activity? = context as? Activity
    open val currentActivity: Activity? get() = activity

    var stopPreviewOnDetach: Boolean = true

    protected val cameraXView: GalleroCameraXView = GalleroCameraXView(context)

    init {
        cameraXView.setCameraOpenCallback {
            onCameraOpened()
        }
    }

    /**
     * Volatile because handle() reads it on the frame thread while the setter runs elsewhere.
     */
    @Volatile
    var frameProcessingEnabled: Boolean = true
        set(value) {
            // Setting the current value again does not restart or stop scanning.
            if (field == value) return
            runCatching {
                if (value) startScanning() else stopScanning()
            }.onFailure {
                handleError(it)
            }
            // The flag is stored even when startScanning or stopScanning threw.
            field = value
        }

    protected abstract fun startScanning()
    protected abstract fun stopScanning()

    private var cameraConfiguration: CameraConfiguration = CameraConfiguration()

    private var cameraPermissionRequested: Boolean = false
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Added only after attach found the permission denied. The first resume asks for the
     * permission and sets cameraPermissionRequested. The resume that follows the dialog restarts
     * the preview if the permission is now granted, and then the observer removes itself.
     */
    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            if (cameraPermissionRequested) {
                if (checkCameraPermission() == true) {
                    cameraXView.restartPreview()
                }
                owner.lifecycle.removeObserver(this)
            } else {
                requestCameraPermission()
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            lifecycleOwner = null
            super.onDestroy(owner)
        }
    }

    init {
        LoggerProvider.getLogger().i("GalleroSDK", "Custom Ui Wrapper v11.0.0")

        // The black background shows until the preview draws.
        setBackgroundColor(Color.BLACK)
        // Index 0 puts the preview behind any child views that subclasses add.
        addView(cameraXView, 0, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        // Forced so that every default setting reaches the camera view once, whether or not it
        // differs from the stored value.
        applyCameraConfiguration(cameraConfiguration, forceUpdate = true)
    }


    /**
     * Puts the stored flash, zoom range, zoom and focus-lock values onto the camera view each time
     * it opens.
     */
    private fun onCameraOpened() {
        LoggerProvider.getLogger().i(TAG, "Camera opened")
        cameraXView.continuousFocus()
        cameraXView.useFlash(cameraConfiguration.flashEnabled)
        cameraXView.setPhysicalZoomRange(cameraConfiguration.cameraZoomRange.toZoomRange())
        cameraXView.setPhysicalZoom(cameraConfiguration.cameraZoomValue)
        cameraXView.lockMinFocusDistance(cameraConfiguration.minFocusDistanceLock)
    }

    val currentCameraConfiguration: CameraConfiguration get() = cameraConfiguration

    fun startCameraPreview() {
        cameraXView.startPreview()
    }

    fun stopCameraPreview() {
        cameraXView.stopPreview()
    }

    /**
     * Null turns the flash off; a null zoom value in the next setter means 1.0.
     */
    fun setFlashEnabled(enabled: Boolean?) {
        setCameraConfiguration(cameraConfiguration.copy(flashEnabled = enabled ?: false))
    }

    fun setZoomValue(zoomValue: Float?) {
        setCameraConfiguration(cameraConfiguration.copy(cameraZoomValue = zoomValue ?: 1.0f))
    }

    fun setZoomRange(zoomRange: ZoomRangeWrapper) {
        setCameraConfiguration(cameraConfiguration.copy(cameraZoomRange = zoomRange))
    }

    fun setZoomRange(zoomRangeAsJsonString: String) {
        zoomRangeAsJsonString.deserialize(ZoomRangeWrapper::class.java).onSuccess {
            setZoomRange(it)
        }.onFailure {
            handleError(it)
        }
    }

    fun setZoomRange(minZoom: Float, maxZoom: Float) {
        setZoomRange(ZoomRangeWrapper(minZoom, maxZoom))
    }

    /**
     * A null object resets the range to DEFAULT_CAMERA_ZOOM_RANGE; otherwise it goes through the
     * string parser.
     */
    fun setZoomRange(zoomRange: JSONObject?) {
        if (zoomRange != null) {
            setZoomRange(zoomRange.toString())
        } else {
            setZoomRange(CameraConfiguration.DEFAULT_CAMERA_ZOOM_RANGE)
        }
    }

    fun setCameraModule(module: String) {
        module.deserialize(CameraModule::class.java).onSuccess {
            setCameraModule(it)
        }.onFailure {
            handleError(it)
        }
    }

    fun setCameraModule(module: CameraModule?) {
        setCameraConfiguration(cameraConfiguration.copy(cameraModule = module ?: CameraConfiguration.DEFAULT_CAMERA_MODULE))
    }

    /**
     * valueOf needs the exact enum constant name. Any other string throws, and that error is sent
     * to handleError.
     */
    fun setCameraPreviewMode(mode: String) {
        kotlin.runCatching {
            setCameraPreviewMode(CameraPreviewMode.valueOf(mode))
        }.onFailure {
            handleError(it)
        }
    }

    fun setCameraPreviewMode(mode: CameraPreviewMode?) {
        setCameraConfiguration(cameraConfiguration.copy(cameraPreviewMode = mode
                ?: CameraConfiguration.DEFAULT_CAMERA_PREVIEW_MODE))
    }

    fun setMinFocusDistanceLock(enabled: Boolean?) {
        setCameraConfiguration(cameraConfiguration.copy(minFocusDistanceLock = enabled
                ?: false))
    }

    /**
     * Null enables touch-to-focus, while a null focus lock above means false.
     */
    fun setTouchToFocusEnabled(enabled: Boolean?) {
        setCameraConfiguration(cameraConfiguration.copy(touchToFocusEnabled = enabled
                ?: true))
    }

    fun setCameraLiveScannerResolution(resolution: String) {
        kotlin.runCatching {
            setCameraLiveScannerResolution(CameraLiveScannerResolution.fromJson(resolution))
        }.onFailure {
            handleError(it)
        }
    }

    fun setCameraLiveScannerResolution(resolution: CameraLiveScannerResolution?) {
        setCameraConfiguration(cameraConfiguration.copy(cameraLiveScannerResolution = resolution
                ?: CameraConfiguration.DEFAULT_CAMERA_LIVE_SCANNER_RESOLUTION))
    }

    fun setCameraConfiguration(configuration: JSONObject) {
        setCameraConfiguration(configuration.toString())
    }

    fun setCameraConfiguration(configurationAsJson: String) {
        configurationAsJson.deserialize(CameraConfiguration::class.java).onSuccess {
            setCameraConfiguration(it)
        }.onFailure {
            handleError(it)
        }
    }

    fun setCameraConfiguration(configuration: CameraConfiguration) {
        applyCameraConfiguration(configuration, forceUpdate = false)
    }

    /**
     * Compares each field with the stored configuration and calls the camera view only for fields
     * that differ, or for all of them when forced. For example, turning flash from false to true
     * calls only useFlash. Only a change of camera module or min-focus lock asks for a preview
     * restart, and never when forced.
     */
    private fun applyCameraConfiguration(configuration: CameraConfiguration, forceUpdate: Boolean) {
        LoggerProvider.getLogger().i(TAG, "New camera config applied. Forced: $forceUpdate Config: $configuration")

        var shouldRestartPreview = false

        if (forceUpdate || configuration.flashEnabled != cameraConfiguration.flashEnabled) {
            cameraXView.useFlash(configuration.flashEnabled)
        }

        if (forceUpdate || configuration.cameraZoomRange != cameraConfiguration.cameraZoomRange) {
            cameraXView.setPhysicalZoomRange(configuration.cameraZoomRange.toZoomRange())
        }

        if (forceUpdate || configuration.cameraZoomValue != cameraConfiguration.cameraZoomValue) {
            cameraXView.setPhysicalZoom(configuration.cameraZoomValue)
        }

        if (forceUpdate || configuration.cameraPreviewMode != cameraConfiguration.cameraPreviewMode) {
            cameraXView.setPreviewMode(configuration.cameraPreviewMode)
        }

        if (forceUpdate || configuration.touchToFocusEnabled != cameraConfiguration.touchToFocusEnabled) {
            cameraXView.setAutoFocusOnTouch(configuration.touchToFocusEnabled)
        }

        if (forceUpdate || configuration.cameraLiveScannerResolution != cameraConfiguration.cameraLiveScannerResolution) {
            cameraXView.setAnalyzerFrameResolutionLimit(configuration.cameraLiveScannerResolution.analyzerFrameResolutionLimit)
        }

        if (forceUpdate || configuration.cameraModule != cameraConfiguration.cameraModule) {
            cameraXView.setCameraModule(configuration.cameraModule)
            shouldRestartPreview = !forceUpdate
        }

        if (forceUpdate || configuration.minFocusDistanceLock != cameraConfiguration.minFocusDistanceLock) {
            cameraXView.lockMinFocusDistance(configuration.minFocusDistanceLock)
            shouldRestartPreview = !forceUpdate
        }

        // Stored before the restart so that onCameraOpened reads the new values when the camera
        // reopens.
        cameraConfiguration = configuration

        if (shouldRestartPreview) {
            cameraXView.restartPreview()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A null result (no Activity) counts as not denied, so no observer is added. No observer
        // is added either when the view tree has no lifecycle owner.
        if (checkCameraPermission() == false) {
            findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
                this.lifecycleOwner = lifecycleOwner
            }
        }

        // Scanning starts on every attach, whatever the permission state.
        runCatching {
            startScanning()
        }.onFailure {
            handleError(it)
        }
    }

    override fun onDetachedFromWindow() {
        // Drops results that are still queued, so none are handled after detach.
        handler.removeCallbacksAndMessages(null)
        // Failures while stopping are ignored here, unlike in the other start/stop calls.
        runCatching {
            stopScanning()
        }
        if (stopPreviewOnDetach) {
            cameraXView.stopPreview()
        }
        // Unregisters the observer in case no permission round completed before detach.
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifecycleOwner = null
        super.onDetachedFromWindow()
    }

    open fun handleSuccessResult(result: R) {
        LoggerProvider.getLogger().i(TAG, result.toString())
    }

    open fun handleError(error: Throwable) {
        LoggerProvider.getLogger().e(TAG, error.toString())
    }

    private fun requestCameraPermission() {
        // The request is made at most once for the life of this view instance.
        if (cameraPermissionRequested) {
            return
        }
        val currentActivity = currentActivity ?: return
        cameraPermissionRequested = true
        // 334455 is the request code of the camera permission dialog
        ActivityCompat.requestPermissions(currentActivity,
                arrayOf(Manifest.permission.CAMERA),
                334455)
    }

    private fun checkCameraPermission(): Boolean? {
        val currentActivity = currentActivity
        return if (currentActivity != null) {
            ActivityCompat.checkSelfPermission(currentActivity, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            null
        }
    }

    /**
     * Called for each frame result. When processing is off, results already queued are cleared and
     * this one is dropped. Otherwise dispatch is deferred to the handler thread. It returns false
     * on both paths.
     */
    open fun handle(result: Result<out R>, frame: FrameHandler.Frame): Boolean {
        if (!frameProcessingEnabled) {
            handler.removeCallbacksAndMessages(null)
            return false
        }
        handler.post {
            dispatchResult(result, view = this)
        }
        return false
    }

    companion object
}
