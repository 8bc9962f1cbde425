/*
 * Enables the autosnapping controller only while auto capture is on and no progress is shown; with
 * no controller, nothing changes.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import io.gallero.sdk.document.DocumentAutoSnappingController

internal fun updateAutoSnapping(
    documentAutosnappingState: MutableState<DocumentAutoSnappingController?>,
    autoCapture: State<Boolean>,
    showProgress: State<Boolean>,
) {
    documentAutosnappingState.value?.isEnabled = autoCapture.value && !showProgress.value
}
