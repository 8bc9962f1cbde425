/*
 * Sets the controller's enabled flag to auto capture on and progress hidden, skipping a null
 * controller; auto capture on with progress showing disables it.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import io.gallero.sdk.document.DocumentAutoSnappingController

internal fun updateAutoSnappingAfterScan(
    documentAutosnappingState: MutableState<DocumentAutoSnappingController?>,
    autoCapture: State<Boolean>,
    showProgress: State<Boolean>,
) {
    documentAutosnappingState.value?.isEnabled = autoCapture.value && !showProgress.value
}
