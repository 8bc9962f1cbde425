/*
 * Renders the bottom sheet of a multiple-barcode scanning screen: a header with clear and submit
 * buttons, a loading spinner and a count title, then a divider, then either an empty-state view or
 * a scrollable list of scanned barcodes. BarcodesBottomSheet reads the configuration and the
 * caller's observed states, derives the counter flags from the sheet content and scanning mode,
 * and hands the callbacks unchanged to SheetHeader and BarcodeList. The caller owns all data; the
 * sheet only reads the items, count and loading states and reports user actions through the
 * lambdas. BarcodeList keeps its own scroll state and the last list size it saw, so it can jump to
 * the top when the list grows.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Header and list get separate sources: the title and button activity use count.value, while the
 * empty-or-list choice uses items.value, so the two can disagree if the caller lets them drift
 * apart.
 */
@Composable
fun BarcodesBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: MultipleScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    isLoading: State<Boolean>,
    onStartScanning: () -> Unit,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit
) {
    Column(modifier = modifier) {
        BottomSheetRow()
        SheetHeader(
            config = config.sheetContent,
            itemsCount = count.value,
            isLoading = isLoading,
            onClearClick = onClearClick,
            onSubmitClick = onSubmitClick
        )

        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette())
        )

        // The two counter flags are never both true: both need COUNTING mode, and
        // manualCountChangeEnabled decides which one wins. In COUNTING with manual change enabled,
        // showCounter is false and manual is true; in any other mode both are false.
        when {
            items.value.isEmpty() -> BottomSheetEmptyView(
                modifier = Modifier,
                config = config.sheetContent,
                onStartScanning = onStartScanning
            )
            else -> BarcodeList(
                config = config.sheetContent,
                showCounter = !config.sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                scannedItems = items,
                onItemDelete = onItemDelete,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual
            )
        }
    }
}

@Composable
private fun BarcodeList(
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scannedItems: State<List<BarcodeFormattedData>>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit
) {
    val state = rememberLazyListState()
    // Holds the list size from the previous effect run, starting at 0, so the first non-empty list
    // also counts as growth and scrolls to the top.
    val count = remember { mutableStateOf(0) }
    // Scroll to the top when new items were added
    LaunchedEffect(scannedItems.value) {
        // The effect restarts whenever a new list value arrives, but only growth scrolls: going
        // from 3 to 4 items jumps to index 0, while a delete from 4 to 3 just records the new
        // size.
        if (scannedItems.value.size > count.value) {
            state.scrollToItem(0, 0)
        }
        // Recorded after the check so the next run compares against this size, not the one before
        // it.
        count.value = scannedItems.value.size
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = state
    ) {
        // Rows are keyed by id so each row keeps its state when items are inserted above it; ids
        // must be unique, since LazyColumn rejects duplicate keys.
        items(
            items = scannedItems.value,
            key = { it.id }
        ) { item ->
            barcodeListItem(
                item = item,
                onItemDelete = onItemDelete,
                config = config,
                showCounter = showCounter,
                manualCountChangeEnabled = manualCountChangeEnabled,
                manualCountChangeColor = manualCountChangeColor,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual,
            )
        }

        // Adds 100dp of empty scrollable space after the last row, so the final item can be
        // scrolled up away from the sheet's lower edge.
        item {
            Spacer(
                modifier = Modifier
                    .height(100.dp)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * Both buttons are active only when itemsCount is above zero, so with 0 items clear and submit are
 * disabled while the title still shows the count.
 */
@Composable
private fun SheetHeader(
    config: SheetContent = MultipleScanningMode().sheetContent,
    itemsCount: Int,
    isLoading: State<Boolean>,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The equal-weight boxes on each side keep the title centred whatever width the two
        // buttons take.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            GalleroButton(
                config = config.clearAllButton,
                isActive = itemsCount > 0,
                onClick = onClearClick
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The spinner uses the title colour; its 4dp gap sits inside the animated row, so the
            // gap fades out with it.
            AnimatedVisibility(
                visible = isLoading.value, enter = fadeIn(), exit = fadeOut()
            ) {
                Row {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp), color = config.title.color.colorOrPalette()
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }
            // The title text is used as a format string with itemsCount as the argument, for
            // example "%d items" with 324 gives "324 items"; it stays on one line and is cut with
            // an ellipsis. When the title is hidden, only the spinner can show here.
            if (config.title.visible) Text(text = String.format(config.title.textValue(), itemsCount),
                color = config.title.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.h3.withShadow(config.title)
                )
        }

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            GalleroButton(
                config = config.submitButton,
                isActive = itemsCount > 0,
                onClick = onSubmitClick
            )
        }

    }
}

/**
 * Preview with one item, a count of 324 and loading on, so the list branch, the spinner and the
 * count title all render.
 */
@Preview(widthDp = 360, heightDp = 780)
@Composable
private fun BottomSheetPreview() {
    BarcodesBottomSheet(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        items = remember { mutableStateOf(listOf(BarcodeFormattedData("", "title", "subtitle"))) },
        count = remember { mutableStateOf(324) },
        isLoading = remember { mutableStateOf(true) },
        onStartScanning = {},
        onClearClick = {},
        onSubmitClick = {},
        onItemDelete = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {},
        config = MultipleScanningMode()
    )
}
