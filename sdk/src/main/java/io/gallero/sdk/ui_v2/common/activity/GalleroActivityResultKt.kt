package io.gallero.sdk.ui_v2.common.activity

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Register an activity result launcher that will be called back only when the activity returns a result with [resultOk].
 *
 * Availabe for both [AppCompatActivity] & [Fragment].
 */
fun <I, O : GalleroActivityResult<*>> AppCompatActivity.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    callback: (O) -> Unit,
): ActivityResultLauncher<I> = registerForActivityResult(contract) { result ->
    if (result.resultOk) {
        // Canceled, license-invalid and not-initialized results are dropped silently. Use a plain
        // launcher to observe them.
        callback(result)
    }
}

/**
 * Register an activity result launcher that will be called back only when the activity returns a result with [resultOk].
 *
 * Availabe for both [AppCompatActivity] & [Fragment].
 */
inline fun <I, O : GalleroActivityResult<*>> Fragment.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    crossinline callback: (O) -> Unit,
): ActivityResultLauncher<I> = registerForActivityResult(contract) { result ->
    if (result.resultOk) {
        // crossinline is required because callback is invoked inside the launcher lambda, not
        // directly in this inline function.
        callback(result)
    }
}
