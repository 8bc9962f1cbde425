/*
 * Shows the document's pages in the order held by ReorderViewModel and lets the user move each
 * page one place at a time. The list is collected from the view model's pages flow, so each move
 * triggers a recomposition in the new order. Back drops the order, while confirm saves the page
 * uuids on the view model's dispatcher and only then calls onFlowFinished.
 */
package io.gallero.sdk.ui_v2.document.screen.reorder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.screen.FlowButton

/**
 * The reorder screen of the document flow (`ReorderDestination`'s call): the top bar (back leaves unchanged,
 * confirm saves the order and reaches [onFlowFinished]), the guidance and the pages in their order, each movable one
 * place up or down (the drag grid, `ReorderableGridState`, is not built).
 */
@Composable
internal fun ReorderScreenView(
    modifier: Modifier = Modifier,
    viewModel: ReorderViewModel,
    paddingValues: PaddingValues,
    onFlowFinished: () -> Unit,
) {
    val config = viewModel.reorderConfiguration
    // Recomposes on every movePage, because each move publishes a new list.
    val pages = viewModel.pages.collectAsState().value
    Column(modifier.background(config.backgroundColor.colorOrPalette()).padding(paddingValues)) {
        Row(Modifier.fillMaxWidth().background(viewModel.topBarBackgroundColor.colorOrPalette()).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Leaves through goBack without saving the shown order.
            FlowButton(config.topBarBackButton) { viewModel.onBack() }
            if (config.topBarTitle.visible) {
                Text(config.topBarTitle.textValue(), color = config.topBarTitle.color.colorOrPalette(), modifier = Modifier.weight(1f))
            }
            // onFlowFinished runs only after saveNewOrderedPages returns, inside the view model's
            // scope.
            FlowButton(config.topBarConfirmButton) { viewModel.onConfirm(onFlowFinished) }
        }
        // Only the guidance title is shown.
        if (config.guidance.visible) {
            Text(config.guidance.title.textValue(), color = config.guidance.title.color.colorOrPalette(), modifier = Modifier.padding(8.dp))
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            // Keying by uuid keeps each row's remembered state with its page as it moves. The
            // index is recomputed on every pass and drives both the number and the buttons.
            itemsIndexed(pages, key = { _, page -> page.uuid }) { index, page ->
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The preview is read once per page object. A page without a preview still
                    // gets its number and buttons.
                    val bitmap = remember(page) { page.documentPreviewImage }
                    if (bitmap != null) {
                        Image(bitmap.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.height(96.dp).weight(1f))
                    }
                    // The number is the 1-based position, so the first row shows 1.
                    Text("${index + 1}", color = config.pageTextStyle.color.colorOrPalette(), modifier = Modifier.padding(8.dp))
                    // The first row's up button is disabled, and movePage also ignores
                    // out-of-range indexes.
                    TextButton(onClick = { viewModel.movePage(index, index - 1) }, enabled = index > 0) { Text("↑") }
                    // With three pages, lastIndex is 2, so the third row's down button is
                    // disabled.
                    TextButton(onClick = { viewModel.movePage(index, index + 1) }, enabled = index < pages.lastIndex) { Text("↓") }
                }
            }
        }
    }
}
