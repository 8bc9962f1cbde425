/*
 * Base class for scanner screens launched through the Activity Result API. register binds a
 * launcher to an activity. start stores the callbacks and launches with the mapped configuration.
 * The launcher callback parses the native result, routes it to success, failure or cancel, and
 * then clears the callbacks. register must run before start, and subclasses supply the
 * configuration mapping and the result parsing.
 */
package io.gallero.sdk.kmp.wrapped.common

import android.app.Application

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.kmp.common.OperationCanceledError
import io.gallero.sdk.kmp.utils.Result

abstract class BaseScannerModule<WrappedConfig, NativeConfig, NativeResult, WrapperResult>(
    private val resultContract: ActivityResultContract<NativeConfig, NativeResult>
) {

    /**
     * Stays null until register is called, and start checks it so it can fail instead of
     * launching.
     */
    private var launcher: ActivityResultLauncher<NativeConfig>? = null

    /**
     * Holds the callbacks from the latest start; a second start before a result arrives overwrites
     * them, so only the last caller is notified.
     */
    private var onResult: ((Result<WrapperResult>) -> Unit)? = null
    private var onCanceled: (() -> Unit)? = null

    fun register(activity: ComponentActivity) {
        launcher = activity.registerForActivityResult(resultContract) { result ->
            handleActivityResult(result)
            // Runs after delivery so callbacks from one launch are not left set for the next.
            cleanup()
        }
    }

    fun start(
        configuration: WrappedConfig,
        onResult: (Result<WrapperResult>) -> Unit,
        onCanceled: (() -> Unit)? = null,
    ) {
        // The failure goes through onResult without storing any callbacks, and nothing is
        // launched.
        if (launcher == null) {
            onResult(Result.failure(IllegalStateException(
                    "ActivityResultLauncher for RTU UI is not registered.\n" +
                    "Call GalleroSDK.registerActivity(activity, enabledTypes) before using RTU UI components."
            )))
            return;
        }
        this.onResult = onResult
        this.onCanceled = onCanceled
        launcher?.launch(mapConfiguration(configuration))
    }

    protected fun handleActivityResult(nativeResult: NativeResult?) {
        if (nativeResult == null) {
            onResult?.invoke(Result.Failure(IllegalStateException("Parsed result is null.")))
        } else {
            when(val parsedResult = parseNativeResult(nativeResult)) {
                is Result.Success ->  onResult?.invoke(Result.Success(parsedResult.value))
                is Result.Failure -> {
                    // A cancellation goes only to onCanceled, so a caller that passed no
                    // onCanceled gets no notification at all.
                    if (parsedResult.exception is OperationCanceledError) {
                        onCanceled?.invoke()
                    } else {
                        onResult?.invoke(Result.Failure(parsedResult.exception))
                    }
                }
            }
        }
    }

    protected open fun cleanup() {
        onResult = null
        onCanceled = null
    }

    /** Closes the module's screen if it is open; a module whose screen can't be closed from outside keeps this no-op. */
    open fun forceClose(application: Application) {}

    protected abstract fun mapConfiguration(config: WrappedConfig): NativeConfig
    protected abstract fun parseNativeResult(nativeResult: NativeResult): Result<WrapperResult>
}
