/*
 * Renders the review screen from ReviewViewModel's pages and currentPageIndex flows and turns
 * every button into a ReviewUiAction sent to onUiAction. The view model owns all navigation and
 * page changes; this composable only decides which buttons are enabled. A rotation signal from the
 * view model bumps a local counter, which forces the current page's image to be read again.
 */
package io.gallero.sdk.ui_v2.document.screen.review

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.screen.FlowButton

/**
 * The review screen of the document flow (`NavHostGraph`'s call): the current page with its number, the
 * previous/next page buttons, the top bar (back, reorder and delete-all of the more menu) and the bottom bar (add,
 * retake, crop, rotate, delete, submit), each reaching [ReviewViewModel.onUiAction]. Pages are not zoomed or swiped here.
 */
@Composable
internal fun ReviewScreenView(
    modifier: Modifier = Modifier,
    viewModel: ReviewViewModel,
    @Suppress("UNUSED_PARAMETER") navController: NavHostController,
) {
    val config = viewModel.config
    val pages = viewModel.pages.collectAsState().value
    val index = viewModel.currentPageIndex.collectAsState().value
    // a rotation is shown once the view model signals it
    val rotations = remember { mutableIntStateOf(0) }
    // The collector runs as long as this view model stays in composition. Each emission bumps the
    // counter that keys the bitmap below.
    LaunchedEffect(viewModel) { viewModel.rotatePageOnView.collect { rotations.intValue++ } }
    Column(modifier.background(config.backgroundColor.colorOrPalette())) {
        Row(Modifier.fillMaxWidth().background(viewModel.topBarBackground.colorOrPalette()).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            FlowButton(config.topBarBackButton) { viewModel.onUiAction(ReviewUiAction.GoBack) }
            if (config.topBarTitle.visible) {
                Text(config.topBarTitle.textValue(), color = config.topBarTitle.color.colorOrPalette(), modifier = Modifier.weight(1f))
            }
            // Reordering needs at least two pages.
            FlowButton(config.morePopup.reorderPages, enabled = pages.size > 1) { viewModel.onUiAction(ReviewUiAction.ToolbarMoreMenuReorder) }
            FlowButton(config.morePopup.deleteAll) { viewModel.onUiAction(ReviewUiAction.ToolbarMoreMenuDeleteAll) }
        }
        Box(Modifier.weight(1f).fillMaxWidth().padding(16.dp)) {
            // getOrNull returns null when the list is empty or the index is past its end, and then
            // no image is drawn.
            val page = pages.getOrNull(index)
            // The counter key rereads the image even when the page object is unchanged. The
            // preview is preferred, and the full image is the fallback.
            val bitmap = remember(page, rotations.intValue) { page?.documentPreviewImage ?: page?.documentImage }
            if (bitmap != null) {
                Image(bitmap.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
            }
            // For index 1 of 5 pages, the counter shows 2/5. It is hidden when there are no pages.
            if (config.pageCounter.visible && pages.isNotEmpty()) {
                Text("${index + 1}/${pages.size}", color = config.pageCounter.title.color.colorOrPalette(), modifier = Modifier.align(Alignment.BottomCenter))
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Previous is disabled on the first page. With no pages, lastIndex is -1, so next is
            // disabled as well.
            FlowButton(config.switchPreviousPageButton, "<", enabled = index > 0) { viewModel.onUiAction(ReviewUiAction.GoPreviousPage) }
            FlowButton(config.switchNextPageButton, ">", enabled = index < pages.lastIndex) { viewModel.onUiAction(ReviewUiAction.GoNextPage) }
        }
        val bar = config.bottomBar
        Row(Modifier.fillMaxWidth().background(viewModel.bottomBarBackground.colorOrPalette()).padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // With pagesLimit 5 and five pages, add is disabled.
            FlowButton(bar.addButton, enabled = pages.size < viewModel.pagesLimit) { viewModel.onUiAction(ReviewUiAction.AddClick) }
            // Retake, crop, rotate, delete and submit are always enabled here, and onUiAction
            // decides what each does.
            FlowButton(bar.retakeButton) { viewModel.onUiAction(ReviewUiAction.RetakeClick) }
            FlowButton(bar.cropButton) { viewModel.onUiAction(ReviewUiAction.CroppingClick) }
            FlowButton(bar.rotateButton) { viewModel.onUiAction(ReviewUiAction.RotateClick) }
            FlowButton(bar.deleteButton) { viewModel.onUiAction(ReviewUiAction.DeleteClick) }
            FlowButton(bar.submitButton) { viewModel.onUiAction(ReviewUiAction.SubmitClick) }
        }
    }
}
