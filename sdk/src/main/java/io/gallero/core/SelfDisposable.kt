package io.gallero.core

import android.os.Handler
import android.os.Looper
import io.gallero.common.Result

/**
 * SelfDisposable for objects which create JNI environment by themselves and can free resources
 * automatically after timeout if no working methods being used.
 */
abstract class SelfDisposable(private val disposeTimeoutMs: Long = DISPOSE_TIMEOUT_MS) {
    /**
     * Pointer to C++ implementation
     */
    protected var nativeImplPtr: Long = 0

    /**
     * Dispose callbacks run on the main thread, whatever thread made the call.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Body of runnable to remove JNI components from single threaded call
     */
    private val disposeRunnable: Runnable by lazy {
        // One shared instance, so removeCallbacks can cancel a dispose posted earlier.
        Runnable { dispose() }
    }

    /**
     * Dispose this wrapper object
     */
    protected fun finalize() {
        dispose()
    }

    /**
     * Initialize JNI components. Should be implemented
     */
    protected abstract fun init(): Result<Unit>

    /**
     * Free JNI components. Should be implemented
     */
    protected abstract fun disposeNative()

    /**
     * Shares the lock with runDisposing and runDisposingNoFail, so a timed dispose cannot free the
     * native object during a wrapped call.
     */
    @Synchronized
    private fun dispose() {
        if (nativeImplPtr != 0L) {
            disposeNative()
            nativeImplPtr = 0
        }
    }

    /**
     * Wrapped method body returning a result; fails if initialization fails
     *
     * @param disposingFunc -- wrapped method
     */
    @Synchronized
    protected fun <T> runDisposing(disposingFunc: () -> Result<T>): Result<T> {
        // Cancel disposing if in progress (started in another thread)
        handler.removeCallbacks(disposeRunnable)

        // Init JNI
        if (nativeImplPtr == 0L) {
            // init is expected to set nativeImplPtr. On failure, the wrapped body does not run and
            // no timer is started.
            val initResult = init()
            if (initResult is Result.Failure) {
                return initResult
            }
        }

        // Code of disposable method
        val result = disposingFunc()

        // Restart the countdown to dispose after each call
        startDisposingTimer()

        // If disposingFunc throws, the timer is not restarted, because the earlier removeCallbacks
        // already cancelled it. The native part then stays until the next call or finalize.
        return result
    }

    /**
     * Wrapped method body with no return value and no failures (process or not)
     *
     * @param disposingFunc -- wrapped method
     */
    @Synchronized
    protected fun runDisposingNoFail(disposingFunc: () -> Unit) {
        // Cancel disposing if in progress (started in another thread)
        handler.removeCallbacks(disposeRunnable)

        // Init JNI
        if (nativeImplPtr == 0L) {
            val initResult = init()
            if (initResult is Result.Failure) {
                // The failure is dropped, so the caller cannot tell the body was skipped.
                return
            }
        }

        // Code of wrapped method
        disposingFunc()

        // Restart the countdown to dispose after each call
        startDisposingTimer()
    }

    protected fun startDisposingTimer() {
        // Remove old timer before starting the new one to avoid possible races
        handler.removeCallbacks(disposeRunnable)
        // With the default, the native part is freed 5000 ms, or 5 s, after the last call.
        handler.postDelayed(disposeRunnable, disposeTimeoutMs)
    }

    companion object {
        private const val DISPOSE_TIMEOUT_MS = 5000L
    }
}
