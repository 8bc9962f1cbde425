/*
 * Registers activity-result launchers on activities and fragments that call the caller's callback
 * only when the returned GalleroActivityResult reports resultOk. All other outputs are dropped
 * without notice. AndroidX requires the registration to happen before the host reaches the started
 * state.
 */
package io.gallero.sdk.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun <I, O : GalleroActivityResult<*>> AppCompatActivity.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    callback: (O) -> Unit
): ActivityResultLauncher<I> {
    val launcher: ActivityResultLauncher<I> =
        registerForActivityResult(contract) { output ->
            if (output.resultOk) {
                callback(output)
            }
        }
    return launcher
}

inline fun <I, reified O : GalleroActivityResult<*>> Fragment.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    crossinline callback: (O) -> Unit
): ActivityResultLauncher<I> {
    val launcher: ActivityResultLauncher<I> =
        registerForActivityResult(contract) { output ->
            if (output.resultOk) {
                callback(output)
            }
        }
    return launcher
}
