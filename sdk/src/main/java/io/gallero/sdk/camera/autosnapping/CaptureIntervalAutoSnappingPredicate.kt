package io.gallero.sdk.camera.autosnapping

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

/**
 * Delays the auto-snapping by a countdown whose length depends on the sensitivity.
 *
 * The first call to [checkState] starts the countdown, notifies the [stateListener] and does not snap.
 * Later calls let the snapping through once more than [intervalMs] has elapsed since the countdown started.
 */
class CaptureIntervalAutoSnappingPredicate : IAutoSnappingPredicate<Unit>,
    ResettablePredicate {

    companion object {
        private const val CAPTURE_INTERVAL_MS = 3000L
        const val DEFAULT_SENSITIVITY = 0.66f
    }

    private var lastSnapTime: Long = 0L
    private val intervalMs = AtomicLong(0L)
    private var armed = false

    var stateListener: IAutoSnappingController.AutoSnappingStateListener =
        IAutoSnappingController.AutoSnappingStateListener.NULL

    init {
        setSensitivity(DEFAULT_SENSITIVITY)
    }

    fun setSensitivity(sensitivity: Float) {
        // Sensitivity is clamped to 0..1 and inverted, e.g. the default 0.66 gives (1 - 0.66) *
        // 3000 = 1020 ms, 1 gives 0 ms and 0 gives 3000 ms.
        val normSensitivity = 1.0f - sensitivity.coerceIn(0f, 1f)
        intervalMs.set((normSensitivity * CAPTURE_INTERVAL_MS).toLong())
    }

    override fun checkState(param: Unit): Boolean {
        if (!armed) {
            armed = true
            lastSnapTime = SystemClock.elapsedRealtime()
            stateListener.onAutoSnappingIn(intervalMs.get())
            return false
        }
        val now = SystemClock.elapsedRealtime()
        return if (now - lastSnapTime > intervalMs.get()) {
            // Disarms, so the next snap starts a fresh countdown.
            true.also { armed = false }
        } else {
            false
        }
    }

    override fun reset() {
        armed = false
        // Notifies the cancel even if no countdown was running.
        stateListener.onAutoSnappingCanceled()
    }
}
