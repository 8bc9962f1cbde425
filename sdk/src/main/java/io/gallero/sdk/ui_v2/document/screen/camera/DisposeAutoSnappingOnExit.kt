/*
 * Effect body whose onDispose hook cleans up the autosnapping controller when the effect leaves
 * composition.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import io.gallero.sdk.document.DocumentAutoSnappingController

internal class DisposeAutoSnappingOnExit(
    private val documentAutosnappingState: MutableState<DocumentAutoSnappingController?>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return scope.onDispose {
            // The holder is read at disposal time, so a controller set later is still cleaned up;
            // null skips cleanup.
            documentAutosnappingState.value?.cleanup()
        }
    }
}
