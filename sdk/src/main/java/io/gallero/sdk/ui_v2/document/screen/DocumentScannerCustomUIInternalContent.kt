package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.shareIn

/**
 * The overlay over the custom UI's camera (written from its caller, `DocumentScannerCustomUIInternal`): the caller's
 * [arPolygonView] given the view model's detections, each with the frame it was found on (the view model's clearing
 * `null`s are left out: the view's flow holds detections only).
 */
@Composable
internal fun DocumentScannerCustomUIInternalContent(
    arPolygonView: @Composable SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>>.() -> Unit,
    viewModel: DocumentScannerViewModelInternal,
) {
    val detections = remember(viewModel) {
        viewModel.arOverlayFlow.filterNotNull().shareIn(viewModel.viewModelScope, SharingStarted.WhileSubscribed())
    }
    detections.arPolygonView()
}
