package io.gallero.sdk.camera.autosnapping

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.CallSuper
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Triggers an automatic snap once the auto-snapping predicates agree
 * (the device is stable and enough time has passed since the last capture),
 * and resets the predicates after each capture or cancelled capture.
 */
abstract class BaseAutoSnappingController<T : Any>(
    private val cameraView: IGalleroCameraView
) : IAutoSnappingController<T> {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Allows at most one queued snap. It is cleared when a picture is taken or cancelled, on
     * pause, on shake, or when the runnable finds the controller disabled.
     */
    private val snapAttemptPending = AtomicBoolean(false)
    private var snappingCallback: IAutoSnappingController.Callback = IAutoSnappingController.Callback.NULL

    /**
     * Runs on the main looper.
     */
    private val snapRunnable = Runnable {
        if (isEnabled) {
            /* Let the client handle the snap event ofc. */
            if (!snappingCallback.onAutoSnapping()) {
                // Autofocus is forced before the snap unless disabled on Android N and newer
                cameraView.takePicture(!(!forceAutofocusBeforeSnap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N), true)
            }
        } else {
            // Clearing the flag lets trySnap post again once re-enabled.
            snapAttemptPending.set(false)
        }
    }

    /**
     * cameraView must also be a View, or this cast throws.
     */
    private val shakePredicate: ShakeAutoSnappingPredicate = ShakeAutoSnappingPredicate((cameraView as View).context) {
        cancelPendingSnap()
    }

    private val captureIntervalPredicate = CaptureIntervalAutoSnappingPredicate()

    var stateListener: IAutoSnappingController.AutoSnappingStateListener = IAutoSnappingController.AutoSnappingStateListener.NULL
        set(stateListener) {
            captureIntervalPredicate.setStateListener(stateListener)
            field = stateListener
        }

    private val predicates = listOf(
        shakePredicate,  // device should be stable
        captureIntervalPredicate // time since last capture
    )

    val isResumed = AtomicBoolean(false)
    var isEnabled = true

    private var forceAutofocusBeforeSnap = FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT

    /*
     * Called when the device is shaken: if a snap is pending, make it pending no more
     * and resume the continuous focus
     */

    private fun cancelPendingSnap() {
        // Returns to continuous focus because a pending snap may have started autofocus. This also
        // drops every message queued on this handler.
        if (isResumed.get() && snapAttemptPending.get()) {
            cameraView.continuousFocus()
            handler.removeCallbacksAndMessages(null)
            snapAttemptPending.set(false)
        }
    }

    fun setForceAutofocusBeforeSnap(forceAutofocusBeforeSnap: Boolean) {
        this.forceAutofocusBeforeSnap = forceAutofocusBeforeSnap
    }

    fun setShakeDetectionEnabled(enabled: Boolean) {
        shakePredicate.setEnabled(enabled)
    }

    fun setSensitivity(sensitivity: Float) {
        captureIntervalPredicate.setSensitivity(sensitivity)
    }

    override fun trySnap(parameter: T) {
        // Calls made while a snap is pending are ignored.
        if (!snapAttemptPending.get() && runPredicates(parameter)) {
            snapAttemptPending.set(true)
            handler.post(snapRunnable)
        }
    }


    @CallSuper
    open fun runPredicates(param: T): Boolean {
        // The interval is checked only while the device is stable. Any shake resets it, so it
        // restarts once the device settles.
        if (shakePredicate.checkState()) {
            if (captureIntervalPredicate.checkState()) {
                return true
            }
        } else {
            captureIntervalPredicate.reset()
        }

        return false
    }

    fun setAutoSnappingCallback(snappingCallback: IAutoSnappingController.Callback?) {
        this.snappingCallback = snappingCallback ?: IAutoSnappingController.Callback.NULL
    }

    @CallSuper
    open fun resetPredicates() {
        // Resets only the interval. Shake state is left alone.
        captureIntervalPredicate.reset()
    }

    private val cameraStateCallback = object : CameraStateCallback {
        override fun onResume() {
            isResumed.set(true)
            shakePredicate.onResume()
        }

        override fun onPause() {
            isResumed.set(false)
            // Reset any dirty state
            snapAttemptPending.set(false)
            shakePredicate.onPause()
        }
    }

    private val cameraTakePictureCallback = object : CameraTakePictureCallback() {
        override fun onTakePictureRequested() {

        }

        override fun onTakePictureCancelled() {
            handler.removeCallbacksAndMessages(null)
            snapAttemptPending.set(false)
            resetPredicates()
        }
    }

    private val cameraPictureCallback = object : PictureCallback {
        override fun onPictureTaken(image: ByteArray, imageOrientation: Int) {
            // Drops any still-queued snap so it cannot fire after this capture.
            handler.removeCallbacksAndMessages(null)
            snapAttemptPending.set(false)
            resetPredicates()
        }
    }

    abstract fun detach()

    /**
     * Must stay below the callback properties. Kotlin initializes in declaration order, and moving
     * this block up would register nulls.
     */
    init {
        cameraView.addPictureCallback(cameraPictureCallback)
        cameraView.addCameraStateCallback(cameraStateCallback)
        cameraView.addTakePictureCallback(cameraTakePictureCallback)
    }

    companion object {
        /**
         * Default value for forceAutofocusBeforeSnap.
         * If true, the camera focuses first and then snaps; if false, it snaps immediately
         * when everything is stabilized (only on SDK >= Build.VERSION_CODES.N).
         * On SDK < Build.VERSION_CODES.N autofocus is forced before the snap anyway.
         */
        const val FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT = false
    }
}
