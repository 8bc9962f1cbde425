/*
 * Bundles the screen's state holders, configuration and view model into one object usable wherever
 * a composable content lambda taking PaddingValues is expected. When invoked, it opens a
 * constraint-aware box and passes every captured value, plus the received padding, to
 * DocumentDataExtractorBoxContent.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration

/**
 * State and MutableState fields are forwarded as holders, not unwrapped values, so whatever reads
 * them downstream sees their current contents.
 */
private class DocumentDataExtractorContent(
    private val actionBarBottomPadding: MutableState<Dp>,
    private val bottomHintSize: MutableState<Dp>,
    private val config: DocumentDataExtractorScreenConfiguration,
    private val topHintSize: MutableState<Dp>,
    private val viewModel: BaseDocumentDataExtractorViewModel,
    private val backgroundColor: Long,
    private val previewMode: Boolean,
    private val state: State<DocumentExtractionState>,
    private val context: Context,
    private val bitmap: State<Bitmap?>,
    private val density: Density
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // A bare Modifier adds no size or padding, so the box takes its constraints from the
        // caller.
        BoxWithConstraints(Modifier) {
            // Arguments are positional, so paddingValues sits third, between bottomHintSize and
            // config.
            DocumentDataExtractorBoxContent(
                actionBarBottomPadding,
                bottomHintSize,
                paddingValues,
                config,
                topHintSize,
                viewModel,
                backgroundColor,
                previewMode,
                state,
                context,
                bitmap,
                density
            )
        }
    }
}
