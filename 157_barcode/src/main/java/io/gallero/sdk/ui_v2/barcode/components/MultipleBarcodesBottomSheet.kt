/*
 * Draws the bottom sheet of the multiple-barcode scanner. It has a fixed header with a clear
 * button, a count title with an optional loading spinner, and a submit button, then a divider.
 * Below that comes either an empty-state view or a lazy list of scanned items. All data and
 * enabled flags come from the caller, and every click is reported back through callbacks that this
 * code only forwards. The only state held here is the list's scroll position and its previous
 * size.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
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
 * The title and the clear button use barcodesCount, not items.size, so the shown count can differ
 * from the number of rows. The preview below shows 324 with a single row.
 */
@Composable
fun MultipleBarcodesBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: MultipleScanningMode,
    items: List<BarcodeFormattedData>,
    barcodesCount: Int,
    isLoading: Boolean,
    showSheetHandle: Boolean,
    showStartScanningButton: Boolean,
    submitEnabled: Boolean,
    onStartScanning: () -> Unit,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {

    Column(modifier = modifier) {
        // Fixed 56dp header area holding the sheet handle and the header row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // The handle is optional but sits inside the fixed 56dp column, so hiding it
            // re-centres the 42dp header row instead of shrinking the header.
            if (showSheetHandle) {
                BottomSheetRow()
            }
            SheetHeader(
                config = config.sheetContent,
                itemsCount = barcodesCount,
                isLoading = isLoading,
                submitEnabled = submitEnabled,
                onClearClick = onClearClick,
                onSubmitClick = onSubmitClick
            )
        }
        // Top divider
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette())
        )
        // An empty list switches the whole area below the divider to the empty view. No list,
        // scroll state or item callbacks exist in that case.
        if (items.isEmpty()) {
            BottomSheetEmptyView(
                modifier = Modifier,
                config = config.sheetContent,
                showStartScanningButton = showStartScanningButton,
                onStartScanning = onStartScanning
            )
        } else {
            // The two flags never both turn on: the counter shows only when manual change is off,
            // and manual change only when it is on. Both are false unless the mode is COUNTING.
            // For example, COUNTING with manual change enabled gives showCounter=false and
            // manualCountChangeEnabled=true.
            BarcodeList(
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
    scannedItems: List<BarcodeFormattedData>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit
) {
    // Kept across recompositions so the effect below can scroll the same list the LazyColumn
    // shows.
    val state = rememberLazyListState()
    // Starts at 0, so the first non-empty list counts as growth and triggers a scroll to the top.
    val prevSize = remember { mutableIntStateOf(0) }

    // Scroll list to top when new item is added (updated).
    LaunchedEffect(scannedItems) {
        // Only growth scrolls. Going from 3 to 4 items jumps to item 0 at offset 0, while a delete
        // from 4 to 3, or a same-size replacement, leaves the scroll position alone. The effect
        // restarts whenever the scannedItems argument changes.
        if (scannedItems.size > prevSize.intValue) {
            state.scrollToItem(0, 0)
        }
        // Updated after the comparison, so the next change is measured against this size.
        prevSize.intValue = scannedItems.size
    }

    LazyColumn(
        state = state,
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                // Exposed as a resource id so UI tests can find the list by this tag.
                testTag = "SHEET_BARCODE_ITEM_LIST"
                testTagsAsResourceId = true
            }
    ) {
        // Each row is keyed by uuid, so row state follows its item when the list changes. Lazy
        // list keys must be unique, so two items with the same uuid make the list throw.
        items(scannedItems, { it.uuid }) {
            BarcodeListItem(
                item = it,
                scannedItems = scannedItems,
                onItemDelete = onItemDelete,
                config = config,
                showCounter = showCounter,
                manualCountChangeEnabled = manualCountChangeEnabled,
                manualCountChangeColor = manualCountChangeColor,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual
            )
        }
        // Adds 64dp of empty space after the last row, so the list can scroll past its final item.
        item {
            Spacer(modifier = Modifier.height(64.dp))
        }
    }
}

/**
 * The default config is only a fallback; MultipleBarcodesBottomSheet always passes
 * config.sheetContent.
 */
@Composable
private fun SheetHeader(
    config: SheetContent = MultipleScanningMode().sheetContent,
    itemsCount: Int,
    isLoading: Boolean,
    submitEnabled: Boolean,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clear button
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Clearing is disabled when the count is zero. It follows itemsCount rather than the
            // list, so a positive count keeps it enabled.
            GalleroButton(
                config = config.clearAllButton,
                isEnabled = itemsCount > 0,
                testTag = "CLEAN_BUTTON",
                onClick = onClearClick
            )
        }
        // Title
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The spinner fades in and out beside the title instead of replacing it. Its colour
            // matches the title, and its 4dp spacer leaves with it.
            AnimatedVisibility(
                visible = isLoading,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = config.title.color.colorOrPalette()
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }
            // The title text is used as a format pattern with the count as its only argument. A
            // pattern containing "%d" with itemsCount 324 shows "324" in its place, and a pattern
            // with no specifier ignores the count.
            if (config.title.visible) {
                Text(
                    text = String.format(config.title.textValue(), itemsCount),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(config.title)
                )
            }
        }
        // Submit button
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            // Unlike the clear button, submit is not tied to the count; the caller decides through
            // submitEnabled.
            GalleroButton(
                config = config.submitButton,
                isEnabled = submitEnabled,
                testTag = "SUBMIT_BUTTON",
                onClick = onSubmitClick
            )
        }
    }
}

/**
 * Uses a default MultipleScanningMode and loading set to true, so the header spinner, the title
 * count and one list row all render together.
 */
@Preview(widthDp = 360, heightDp = 780)
@Composable
private fun BottomSheetPreview() {
    MultipleBarcodesBottomSheet(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        config = MultipleScanningMode(),
        items = listOf(BarcodeFormattedData("", "title", "subtitle")),
        barcodesCount = 324,
        isLoading = true,
        showSheetHandle = true,
        showStartScanningButton = true,
        submitEnabled = true,
        onStartScanning = {},
        onClearClick = {},
        onSubmitClick = {},
        onItemDelete = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {}
    )
}
