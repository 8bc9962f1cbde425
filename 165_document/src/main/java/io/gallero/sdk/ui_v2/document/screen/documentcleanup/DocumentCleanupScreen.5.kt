/*
 * Debounces the end of a slider touch and renders a preview of the cleanup toolbar; the helper
 * keeps its launched coroutine in caller-owned state, so each call can cancel the one before it.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupScreenConfiguration
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Cancels any pending release and reports the slider as no longer touched after a short delay.
private fun processSliderButtonClick(
    cancelJob: MutableState<Job?>,
    scope: CoroutineScope,
    onSliderTouched: (Boolean) -> Unit,
) {
    // Cancelling the earlier job means rapid clicks keep restarting the wait: clicks at 0 ms and
    // 150 ms report false once, at about 350 ms.
    cancelJob?.value?.cancel()
    // The new job is stored so the next call can find and cancel it.
    cancelJob.value = scope.launch {
        // delay suspends cancellably, so a cancel during the wait skips the callback.
        delay(200.milliseconds)
        onSliderTouched.invoke(false)
    }
}

// Preview of the document cleanup toolbar, built from no-op callbacks and a default configuration.
@Preview
@Composable
private fun DocumentCleanupToolBarPreview() {
    val configuration = DocumentCleanupScreenConfiguration()
    GalleroDocumentPreview {
        // The preview shows the sliders at value 10, with revert disabled and add-page enabled.
        DocumentCleanupToolBar(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Red),
            configuration = configuration.toolbar,
            onEditRevertChange = false,
            isSlidersVisible = true,
            canRevert = false,
            canAddPage = true,
            sliderValue = 10.0f,
            switchFilter = {},
            updateSelection = {},
            onAddPage = {},
            onApply = {},
            onRevert = {},
            switchMode = {},
        )
    }
}
