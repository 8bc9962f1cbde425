/*
 * Draws the bottom sheet for find-and-pick barcode scanning: a fixed header with a handle, a reset
 * button, a count title and a submit button, then a divider, then either an empty-state view or a
 * scrollable list of barcode rows. FindAndPickBottomSheet picks the branch and hands its callbacks
 * down. BarcodeList feeds each item to barcodeListItem. FindAndPickBarcodeListCell is the public
 * row layout, which colours its side indicator by how far count has reached expectedCount. Items
 * flow in as immutable data, and every change goes back out through uuid-keyed callbacks, so the
 * sheet itself holds no item state except the list's scroll position.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Stateless entry point: the caller owns items, count, requestedCount and the enabled flags, and
 * must recompose with new values after any callback. The sheet passes count and requestedCount to
 * the header title only; it never derives them from items.
 */
@Composable
internal fun FindAndPickBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: FindAndPickScanningMode,
    items: List<BarcodeFormattedData>,
    count: Int,
    showSheetHandle: Boolean,
    submitButtonEnabled: Boolean,
    showStartScanningButton: Boolean,
    requestedCount: Int,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemReset: (uuid: String) -> Unit,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Handle and header
        Column(Modifier.fillMaxWidth().height(56.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start) {
            // The handle row is optional, but the enclosing column stays 56dp tall either way, so
            // the divider below does not move when the handle is hidden.
            if (showSheetHandle) {
                BottomSheetRow()
            }

            // Arguments are positional, so their order must match SheetHeader's parameters:
            // onResetClick lands in onClearClick.
            SheetHeader(
                config.sheetContent,
                submitButtonEnabled,
                count,
                requestedCount,
                onResetClick,
                onSubmitClick,
            )
        }

        // Divider
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette())
        )

        // Content
        if (items.isEmpty()) {
            // Chosen only when items is empty; the start-scanning button inside it also depends on
            // showStartScanningButton.
            BottomSheetEmptyView(
                modifier = Modifier,
                config.sheetContent,
                showStartScanningButton,
                onStartScanning
            )
        } else {
            // Manual-count settings are passed out of config separately even though config is
            // passed too; onItemReset reaches the list as onItemDelete.
            BarcodeList(
                config,
                config.sheetContent.manualCountChangeEnabled,
                config.sheetContent.manualCountChangeColor,
                items,
                onItemReset,
                onCounterPlus,
                onCounterMinus,
                onCounterManual
            )
        }
    }
}

@Composable
private fun BarcodeList(
    config: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scannedItems: List<BarcodeFormattedData>,
    onItemDelete: (uuid: String) -> Unit,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit,
) {
    // The scroll state is remembered here, so it survives recomposition while the list keeps being
    // shown.
    val state = rememberLazyListState()
    // Holds the uuid of the first item at the last effect run; it starts as null, so the first
    // non-empty list always triggers one scroll to the top.
    val uuid = remember { mutableStateOf<String?>(null) }
    // Restarts whenever the list value changes. It scrolls to the top only when the head of the
    // list changes identity. For example, if the first uuid goes from "1" to "4" because a new
    // item is now first, the list jumps to the top; if only counts change and "1" stays first, the
    // position is kept.
    LaunchedEffect(scannedItems) {
        val firstItemUuid: String? = scannedItems.firstOrNull()?.uuid
        if (firstItemUuid != uuid.value) {
            state.scrollToItem(index = 0, scrollOffset = 0)
        }
        // Updated after the comparison, so the next run compares against this list's head.
        uuid.value = firstItemUuid
    }
    LazyColumn(
        Modifier.fillMaxWidth().semantics {
            // Fixed tag for UI tests; testTagsAsResourceId exposes it as a resource id to tools
            // that read the view hierarchy.
            testTag = "SHEET_BARCODE_ITEM_LIST"
            testTagsAsResourceId = true
        },
        state = state,
    ) {
        // Keys come from uuid, so a row keeps its item state across reorders. Compose requires
        // keys to be unique within the list, so two items with the same uuid fail at runtime.
        items(
            items = scannedItems,
            key = { it.uuid },
            itemContent = { item ->
                barcodeListItem(
                    scannedItems,
                    onItemDelete,
                    config,
                    manualCountChangeEnabled,
                    manualCountChangeColor,
                    onCounterPlus,
                    onCounterMinus,
                    onCounterManual,
                    item
                )
            }
        )
        // Adds one empty entry after the barcode rows, so the list always has one item more than
        // scannedItems.
        item {}
    }
}

/**
 * The header row has three parts: a clear button on the left, the title in the middle, and the
 * submit button on the right.
 */
@Composable
private fun SheetHeader(
    config: SheetContent,
    submitButtonEnabled: Boolean,
    itemsCount: Int,
    requestedCount: Int,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    // Both side boxes take weight 1f and the title takes its own width, so the title stays centred
    // between equal-width sides.
    Row(
        Modifier.fillMaxWidth().height(34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Start side actions
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Clearing is enabled only when itemsCount > 0, regardless of submitButtonEnabled.
            GalleroButton(
                config = config.clearAllButton,
                enabled = itemsCount > 0,
                onClick = onClearClick
            )
        }

        // Title
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A hidden title leaves the middle empty; the weighted side boxes then share the whole
            // width.
            if (config.title.visible) {
                // The configured text is used as a format string with two integer arguments, count
                // and requested count. For example, "%d/%d scanned" with 7 and 16 gives "7/16
                // scanned". A template whose placeholders don't match two integers throws at
                // format time.
                Text(
                    text = String.format(
                        config.title.textValue(),
                        itemsCount,
                        requestedCount
                    ),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(config.title)
                )
            }
        }

        // End side actions
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopEnd) {
            // Enabling depends only on the caller's flag, not on itemsCount.
            GalleroButton(
                config = config.submitButton,
                enabled = submitButtonEnabled,
                onClick = onSubmitClick,
                testTag = "SUBMIT_BUTTON"
            )
        }
    }
}

/**
 * Public so hosts can reuse the row. Colours are passed in rather than read from one config, and
 * the three callbacks receive this item's uuid from the counter.
 */
@Composable
public fun FindAndPickBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scanningNotScannedColor: GalleroColor,
    scanningPartialColor: GalleroColor,
    scanningCompleteColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (uuid: String) -> Unit,
    onMinusClick: (uuid: String) -> Unit,
    onCountClick: (uuid: String) -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = config.sheetColor.colorOrPalette()
    ) {
        // IntrinsicSize.Min sizes the row to its content's minimum height, which lets the
        // fillMaxHeight indicator stripe match the row height instead of stretching without limit.
        Row(
            Modifier.fillMaxWidth().height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Indicator view for cell start
            val indicatorColor = when {
                // The branches are checked in order. A count of 0 or less is not scanned, a count
                // below expectedCount is partial, and anything else is complete. With
                // expectedCount 5, counts 0, 3 and 5 give not scanned, partial and complete. If
                // expectedCount is 0 or less, any positive count is complete.
                barcodeFormattedData.count <= 0 -> scanningNotScannedColor
                barcodeFormattedData.count < barcodeFormattedData.expectedCount -> scanningPartialColor
                barcodeFormattedData.count >= barcodeFormattedData.expectedCount -> scanningCompleteColor
                else -> error("Invalid cell count state: count = ${barcodeFormattedData.count}, expected = ${barcodeFormattedData.expectedCount}")
            }
            // A 4dp stripe on the leading edge shows the progress colour.
            Spacer(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(indicatorColor.colorOrPalette())
            )

            // One size shared by all three thumbnail variants, so rows stay aligned whichever
            // variant is drawn.
            val thumbnailSize = 42.dp
            Row(
                Modifier.padding(16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val context = LocalContext.current
                // When images are hidden, both the thumbnail and its 16dp gap are skipped, so the
                // text starts right after the padding.
                if (config.barcodeItemImageVisible) {
                    when {
                        // Any non-empty string other than the literal "BARCODE_IMAGE" is handed to
                        // Coil as the image source. The outline-coloured placeholder shows until
                        // it loads.
                        !barcodeFormattedData.barcodeImage.isNullOrEmpty() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE" ->
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(barcodeFormattedData.barcodeImage)
                                    .placeholder(ColorDrawable(paletteColor{sbColorOutline}.toArgb()))
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(thumbnailSize)
                                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                                contentScale = ContentScale.Fit,
                            )

                        // The literal "BARCODE_IMAGE" switches to the in-memory bitmap. If that
                        // bitmap is null, the else branch draws the plain box instead.
                        barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null ->
                            Image(
                                bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(thumbnailSize)
                                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                                contentScale = ContentScale.Fit,
                            )

                        else ->
                            Box(
                                Modifier
                                    .size(thumbnailSize)
                                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                                    .background(
                                        paletteColor{sbColorSurfaceLow},
                                        RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                                    )
                            )
                    }

                    // The gap belongs to the image block, so it vanishes together with the
                    // thumbnail.
                    Spacer(modifier = Modifier.width(16.dp))
                }
                // weight(1f) gives the text column all the width left after the thumbnail and
                // counter, so long titles are cut off with an ellipsis rather than pushing the
                // counter off screen.
                Column(
                    Modifier.wrapContentHeight().weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The 4dp spacer sits inside this check, so hiding the title also removes the
                    // gap above the subtitle.
                    if (config.barcodeItemTitle.visible) {
                        Text(
                            text = barcodeFormattedData.title,
                            color = config.barcodeItemTitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.body1.withShadow(config.barcodeItemTitle)
                        )

                        Spacer(modifier = Modifier.height(4.dp))
                    }

                    if (config.barcodeItemSubtitle.visible) {
                        // The subtitle template from config is formatted with count and
                        // expectedCount. For example, "%d/%d added" with 3 and 5 gives "3/5
                        // added". The data's own subtitle field is not read here.
                        Text(
                            text = String.format(
                                config.barcodeItemSubtitle.textValue(),
                                barcodeFormattedData.count,
                                barcodeFormattedData.expectedCount
                            ),
                            color = config.barcodeItemSubtitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.caption2.withShadow(config.barcodeItemSubtitle)
                        )
                    }
                }

                // The counter and its leading gap appear only when manual changes are enabled;
                // otherwise the text column reaches the right padding.
                if (manualCountChangeEnabled) {
                    Spacer(modifier = Modifier.width(16.dp))
                    // The row's uuid goes into the counter, which passes it to the plus, minus and
                    // count callbacks so the caller can tell which item to change.
                    BarcodeListItemCounter(
                        color = manualCountChangeColor,
                        outlineColor = config.manualCountOutlineColor,
                        count = barcodeFormattedData.count,
                        expectedCount = barcodeFormattedData.expectedCount,
                        uuid = barcodeFormattedData.uuid,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick,
                    )
                }
            }
        }
    }
}

/**
 * Shows the same partially counted item twice, with and without the manual counter, so both
 * layouts can be compared at one width.
 */
@Preview(widthDp = 360)
@Composable
private fun FindAndPickBarcodeListCellPreview() {
    // Default mode config; the row colours are read from both its sheetContent and its top-level
    // scanning colours.
    val config = FindAndPickScanningMode()
    val data = BarcodeFormattedData(
        uuid = "uuid",
        title = "title long title should be truncated title long title should be truncated lol 1",
        subtitle = "%d/%d added",
        barcodeImage = "https://images.example/uploads/sample-image.png",
        count = 3,
        expectedCount = 5,
    )
    Column {
        FindAndPickBarcodeListCell(
            config = config.sheetContent,
            manualCountChangeEnabled = true,
            manualCountChangeColor = config.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = config.scanningNotScannedColor,
            scanningPartialColor = config.scanningPartiallyColor,
            scanningCompleteColor = config.scanningCompletedColor,
            barcodeFormattedData = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )

        FindAndPickBarcodeListCell(
            config = config.sheetContent,
            manualCountChangeEnabled = false,
            manualCountChangeColor = config.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = config.scanningNotScannedColor,
            scanningPartialColor = config.scanningPartiallyColor,
            scanningCompleteColor = config.scanningCompletedColor,
            barcodeFormattedData = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
    }
}

/**
 * Full-sheet preview with three items covering all indicator states: partial, not scanned and
 * complete.
 */
@Preview(widthDp = 360, heightDp = 780)
@Composable
private fun BottomSheetPreview() {
    val modifier = Modifier.fillMaxSize().background(Color.White)
    // Sets the button labels and a two-placeholder title template so the header format can be seen
    // with real numbers.
    val mode = FindAndPickScanningMode().apply {
        sheetContent.clearAllButton.text = "Reset"
        sheetContent.submitButton.text = "Submit"
        sheetContent.title.text = "%d/%d scanned"
    }

    // None of these items set barcodeImage, so when images are visible each row draws the empty
    // thumbnail box.
    val barcodeFormattedDataList = listOf(
        BarcodeFormattedData(
            uuid = "1",
            title = "title1",
            subtitle = "%d/%d added",
            count = 3,
            expectedCount = 5
        ),
        BarcodeFormattedData(
            uuid = "2",
            title = "title2",
            subtitle = "%d/%d added",
            count = 0,
            expectedCount = 5
        ),
        BarcodeFormattedData(
            uuid = "3",
            title = "title3",
            subtitle = "%d/%d added",
            count = 5,
            expectedCount = 5
        ),
    )
    // count 7 and requestedCount 16 are passed directly and are not the sum of the item counts.
    // This shows that the header shows whatever the caller supplies, here "7/16 scanned".
    FindAndPickBottomSheet(
        modifier = modifier,
        config = mode,
        items = barcodeFormattedDataList,
        count = 7,
        showSheetHandle = true,
        submitButtonEnabled = true,
        showStartScanningButton = true,
        requestedCount = 16,
        onResetClick = {},
        onSubmitClick = {},
        onStartScanning = {},
        onItemReset = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {},
    )
}
