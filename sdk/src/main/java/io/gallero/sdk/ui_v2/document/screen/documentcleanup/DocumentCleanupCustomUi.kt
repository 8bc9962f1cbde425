/*
 * Shows the view model's result bitmap as a zoomable image the user can paint a mask on, and
 * passes each finished stroke back to the view model. The same view model is also handed to the
 * caller as its action controller. Painting is turned off while the view model's progress flag is
 * true.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.document.components.MaskDrawableImage
import io.gallero.sdk.ui_v2.document.screen.review.rememberZoomableState

@Composable
fun DocumentCleanupCustomUIInternal(
    viewModel: DocumentCleanupCustomUiViewModel,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    brushSize: Dp = 40.dp,
    brushColor: Color = Color.Red,
    maxZoomScale: Float = 18f,
    onActionControllerCreated: (DocumentCleanupActionController) -> Unit = {},
) {
    // Keyed on viewModel, so the callback fires once per view model instance and again only when a
    // different one is passed.
    LaunchedEffect(viewModel) {
        onActionControllerCreated(viewModel)
    }

    val zoomState = rememberZoomableState(maxScale = maxZoomScale)
    val bitmap: Bitmap? by viewModel.resultBitmap.collectAsState()

    Box(
        modifier
            .fillMaxSize()
            .background(backgroundColor)
            .clipToBounds(),
        contentAlignment = Alignment.Center,
    ) {
        // Until resultBitmap holds a non-null bitmap, only the background is drawn.
        bitmap?.let {
            // Drawing is disabled while processing is in progress
            val isEnabled = !viewModel.progress.collectAsState().value
            // Keyed on viewModel, one callback instance is kept across recompositions until the
            // view model changes.
            val onNewMask = remember(viewModel) { viewModel::onNewMask }
            MaskDrawableImage(
                Modifier.fillMaxSize(),
                it,
                isEnabled,
                zoomState,
                brushSize = brushSize,
                brushColor = brushColor,
                onDrawFinished = onNewMask
            )
        }
    }
}
