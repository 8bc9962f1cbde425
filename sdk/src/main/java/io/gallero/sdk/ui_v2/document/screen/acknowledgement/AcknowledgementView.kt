/*
 * Renders the acknowledgement screen from the view model's config as one column with three parts.
 * At the top is an optional title bar. In the middle is a weighted area showing the scanned page's
 * document image, with the bad-quality hint laid over it. At the bottom is a bar of two buttons
 * that send UI actions back to the view model, which decides what happens next.
 */
package io.gallero.sdk.ui_v2.document.screen.acknowledgement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.screen.FlowButton

/**
 * The acknowledgement screen of the document flow (`AcknowledgementComposable`'s screen): the page just scanned,
 * the bad-quality hint when [AcknowledgementViewModel.showBadQualityHint], and the retake and accept buttons of the
 * configuration's bottom bar, which reach [AcknowledgementViewModel.onUiAction].
 */
@Composable
internal fun AcknowledgementView(
    modifier: Modifier = Modifier,
    viewModel: AcknowledgementViewModel,
) {
    val config = viewModel.config
    // The caller's modifier is applied only to this outer column.
    Column(modifier.background(config.backgroundColor.colorOrPalette())) {
        // A hidden title takes no space, so the image area grows into it.
        if (config.topBarTitle.visible) {
            Text(config.topBarTitle.textValue(), color = config.topBarTitle.color.colorOrPalette(),
                modifier = Modifier.fillMaxWidth().background(viewModel.topBarBackground.colorOrPalette()).padding(12.dp))
        }
        // weight(1f) gives the image area all the height left over after the two bars.
        Box(Modifier.weight(1f).fillMaxWidth().padding(16.dp)) {
            // Read once per page instance; a different page object reads its image again.
            val bitmap = remember(viewModel.page) { viewModel.page.documentImage }
            // Without an image the area stays empty, but the hint below can still show.
            if (bitmap != null) {
                Image(bitmap.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
            }
            // Drawn after the image so it sits on top, pinned to the top center.
            if (viewModel.showBadQualityHint) {
                Text(config.badImageHint.title.textValue(), color = config.badImageHint.title.color.colorOrPalette(),
                    modifier = Modifier.align(Alignment.TopCenter).background(config.badImageHint.background.fillColor.colorOrPalette()).padding(8.dp))
            }
        }
        // With SpaceEvenly, a hidden button (FlowButton returns early) leaves the other one
        // centered alone.
        Row(Modifier.fillMaxWidth().background(viewModel.bottomBarBackground.colorOrPalette()).padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            FlowButton(config.bottomBar.retakeButton) { viewModel.onUiAction(AcknowledgeUiAction.RetakeClick) }
            // This button's configuration is used whatever the page's quality.
            FlowButton(config.bottomBar.acceptWhenAcceptableButton) { viewModel.onUiAction(AcknowledgeUiAction.AcceptClick) }
        }
    }
}
