package io.gallero.sdk.camera.autosnapping

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.CallSuper
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A base intermediate controller for realization of different auto-snapping policies. Creation of the proper parts should
 * be done in the implementation.
 *
 * @param T type of the additional parameter passed into [trySnap] method.
 */
abstract class BaseAutoSnappingController<T>(private val cameraView: IGalleroCameraView) :
    IAutoSnappingController<T> {

    private companion object {
        const val FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT = false
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val snapInProgress = AtomicBoolean(false)

    private var autoSnappingCallback: IAutoSnappingController.Callback = IAutoSnappingController.Callback.NULL

    /**
     * The camera view is cast to View for its context, so every IGalleroCameraView passed here
     * must also be a View, or construction throws.
     */
    private val shakePredicate = ShakeAutoSnappingPredicate((cameraView as View).context, MoveCallback())

    private inner class MoveCallback : () -> Unit {
        override fun invoke() {
            cancelSnapAndRefocus()
        }
    }

    private val captureIntervalPredicate = CaptureIntervalAutoSnappingPredicate()

    var stateListener: IAutoSnappingController.AutoSnappingStateListener = IAutoSnappingController.AutoSnappingStateListener.NULL
        set(value) {
            // The listener is only forwarded to the interval predicate, which reports countdown
            // start and cancel.
            captureIntervalPredicate.stateListener = value
            field = value
        }

    private val predicates: List<IAutoSnappingPredicate<*>> =
        listOf(
            shakePredicate,
            captureIntervalPredicate
        )

    /**
     * Is the hosting of this controller resumed/started?
     */
    val isResumed = AtomicBoolean(false)

    /**
     * Is this entire controller enabled?
     */
    var isEnabled = true

    private var forceAutofocusBeforeSnap: Boolean = FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT

    /**
     * Internal runnable pending in main loop while the auto-snapping countdown. It may be removed if the auto-snapping is
     * cancelled.
     */
    private val snapRunnable = Runnable {
        if (isEnabled) {
            // If the callback returns true it has handled the snap, and no picture is taken here;
            // snapInProgress stays set until a picture, cancel or pause callback clears it.
            val handled = autoSnappingCallback.onAutoSnapping()
            if (!handled) {
                // Below Android N autofocus is always forced before the picture; from N on it is
                // forced only if setForceAutofocusBeforeSnap(true) was called.
                val autoFocus = forceAutofocusBeforeSnap || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                cameraView.takePicture(autoFocus, true)
            }
        } else {
            // When disabled, the flag is cleared so that a later trySnap can start again.
            snapInProgress.set(false)
        }
    }

    /**
     * Tracks whether the camera is resumed and starts or stops the shake detection accordingly.
     */
    private val cameraStateCallback: CameraStateCallback = object : CameraStateCallback {
        override fun onResume() {
            isResumed.set(true)
            shakePredicate.onResume()
        }

        override fun onPause() {
            isResumed.set(false)
            mainHandler.removeCallbacks(snapRunnable)
            snapInProgress.set(false)
            shakePredicate.onPause()
        }
    }

    /**
     * Resets the snapping state when taking the picture is cancelled.
     */
    private val cameraTakePictureCallback = object : CameraTakePictureCallback {
        override fun onTakePictureRequested() {
        }

        override fun onTakePictureCancelled() {
            // Removes every pending message on the handler, including a queued snapRunnable.
            mainHandler.removeCallbacksAndMessages(null)
            snapInProgress.set(false)
            resetPredicates()
        }
    }

    /**
     * Notifies, that the picture was actually taken.
     */
    private val pictureCallback = object : PictureCallback() {
        override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
            mainHandler.removeCallbacksAndMessages(null)
            snapInProgress.set(false)
            resetPredicates()
        }
    }

    init {
        initInternal()
    }

    /**
     * Registers the controller's callbacks at the camera view, as at construction; a scanner view
     * calls it again once it is attached, so the callbacks follow the camera's current lifecycle.
     */
    fun initInternal() {
        cameraView.addPictureCallback(pictureCallback)
        cameraView.addCameraStateCallback(cameraStateCallback)
        cameraView.addTakePictureCallback(cameraTakePictureCallback)
    }

    /**
     * Unregisters the callbacks of [initInternal], drops a pending snap and stops the shake detection.
     */
    fun cleanup() {
        cameraView.removePictureCallback(pictureCallback)
        cameraView.removeCameraStateCallback(cameraStateCallback)
        cameraView.removeTakePictureCallback(cameraTakePictureCallback)
        mainHandler.removeCallbacksAndMessages(null)
        snapInProgress.set(false)
        cameraStateCallback.onPause()
    }

    /**
     * Acts only while resumed with a snap pending: a significant move drops the queued snap and
     * returns to continuous focus.
     */
    private fun cancelSnapAndRefocus() {
        if (isResumed.get() && snapInProgress.get()) {
            cameraView.continuousFocus()
            mainHandler.removeCallbacksAndMessages(null)
            snapInProgress.set(false)
        }
    }

    fun setForceAutofocusBeforeSnap(forceAutofocusBeforeSnap: Boolean) {
        this.forceAutofocusBeforeSnap = forceAutofocusBeforeSnap
    }

    fun setShakeDetectionEnabled(enabled: Boolean) {
        shakePredicate.isEnabled = enabled
    }

    fun setSensitivity(sensitivity: Float) {
        captureIntervalPredicate.setSensitivity(sensitivity)
    }

    override fun trySnap(parameter: T) {
        // Only one snap at a time: frames are ignored until the picture is taken or cancelled, a
        // move cancels it, or the camera pauses.
        if (snapInProgress.get()) {
            return
        }
        if (runPredicates(parameter)) {
            snapInProgress.set(true)
            mainHandler.post(snapRunnable)
        }
    }

    @CallSuper
    open
    fun runPredicates(param: T): Boolean {
        // Shake is checked first; while the device is unstable the interval countdown is reset,
        // which also fires onAutoSnappingCanceled on each such frame.
        return if (shakePredicate.checkState())
            captureIntervalPredicate.checkState()
        else {
            captureIntervalPredicate.reset()
            false
        }
    }

    /**
     * @param callback a callback, that is notified when the auto-snapping is confirmed and goes on.
     */
    fun setAutoSnappingCallback(callback: IAutoSnappingController.Callback?) {
        this.autoSnappingCallback = callback ?: IAutoSnappingController.Callback.NULL
    }

    /**
     * Detaches the auto-snapping controller and its internal elements.
     */
    abstract fun detach()

    @CallSuper
    open
    fun resetPredicates() {
        captureIntervalPredicate.reset()
    }
}
