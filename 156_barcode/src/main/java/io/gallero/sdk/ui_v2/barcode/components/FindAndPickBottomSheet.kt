/*
 * Renders a find-and-pick bottom sheet in Jetpack Compose: a header row with clear and submit
 * buttons around a formatted count title, a divider, then either an empty view or a lazy list of
 * scanned barcode cells. The top-level composable reads the incoming Compose State values and
 * passes plain values and callbacks down, so a change to any of those states recomposes the sheet.
 * User actions travel back up through callbacks, the per-item ones carrying the item's uuid. Each
 * cell picks a side-stripe colour from its count against its expected count, shows an image from a
 * URL, a bitmap or a blank tile, and can show a counter. The previews build default configurations
 * with sample data.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Public entry point. It reads items, count and requestedCount here, so the header and the list
 * always reflect the same snapshot of those states. The caller owns the data; this composable only
 * shows it and forwards clicks.
 */
@Composable
fun FindAndPickBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: FindAndPickScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    requestedCount: State<Int>,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemReset: (String) -> Unit,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit
) {
    Column(
        modifier = modifier
    ) {
        BottomSheetRow()
        // The header takes count and requestedCount as given and does not derive them from the
        // list. For example, count 7 and requestedCount 16 with the title "%d/%d scanned" show
        // "7/16 scanned". Both header buttons follow count, not list size, so a non-empty list
        // with count 0 still disables them.
        SheetHeader(
            config = config.sheetContent,
            itemsCount = count.value,
            requestedCount = requestedCount.value,
            onClearClick = onResetClick,
            onSubmitClick = onSubmitClick
        )
        // One-dp full-width divider between the header and the content, coloured from the sheet
        // configuration.
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette())
        )
        // An empty list shows the empty view, whose button calls onStartScanning. Any other list
        // goes to BarcodeList, so BarcodeList never receives an empty list from here.
        if (items.value.isEmpty()) {
            BottomSheetEmptyView(
                modifier = Modifier,
                content = config.sheetContent,
                onButtonClick = onStartScanning
            )
        } else {
            BarcodeList(
                config = config,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                scannedItems = items,
                onItemDelete = onItemReset,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual
            )
        }
    }
}

/**
 * Lazy list of cells that jumps back to the top whenever a different item becomes first, for
 * example when a new scan is put at the head. A 16dp spacer follows the last cell.
 */
@Composable
private fun BarcodeList(
    config: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scannedItems: State<List<BarcodeFormattedData>>,
    onItemDelete: (uuid: String) -> Unit,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit
) {
    val listState = rememberLazyListState()
    // Remembers the uuid of the head item from the previous run of the effect. It starts as null,
    // so the first non-empty list always counts as a change.
    var firstItemUUID by remember { mutableStateOf<String?>(null) }
    // scroll back to the top whenever a new item becomes the first one
    LaunchedEffect(scannedItems.value) {
        // The effect restarts whenever the list value changes. It scrolls only when the head uuid
        // differs. Going from [A, B] to [A, B, C] leaves the scroll position alone, while going to
        // [C, A, B] scrolls to index 0 so C is visible.
        if (scannedItems.value.firstOrNull()?.uuid != firstItemUUID) {
            listState.scrollToItem(0)
        }
        // This is updated after the comparison so the next run compares against the head that is
        // shown now.
        firstItemUUID = scannedItems.value.firstOrNull()?.uuid
    }
    val modifier = Modifier.fillMaxWidth()
    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        // Items are keyed by uuid, so each cell's state and the scroll anchor follow the item when
        // the list reorders. LazyColumn requires keys to be unique, so two items with the same
        // uuid are rejected.
        items(scannedItems.value, key = { it.uuid }) { item ->
            FindAndPickBarcodeListCell(
                config = config.sheetContent,
                manualCountChangeEnabled = manualCountChangeEnabled,
                manualCountChangeColor = manualCountChangeColor,
                scanningNotScannedColor = config.scanningNotScannedColor,
                scanningPartialColor = config.scanningPartiallyColor,
                scanningCompleteColor = config.scanningCompletedColor,
                barcodeFormattedData = item,
                onPlusClick = onCounterPlus,
                onMinusClick = onCounterMinus,
                onCountClick = onCounterManual
            )
        }
        // Trailing gap so the last cell does not sit flush against the bottom of the sheet.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Bottom sheet header.
 */
@Composable
private fun SheetHeader(
    config: SheetContent,
    itemsCount: Int,
    requestedCount: Int,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    // Fixed 34dp row. The two side boxes have equal weight, so they split the space left by the
    // title, which keeps the title centred whatever the button widths are.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Clear is enabled only while itemsCount is above zero. At zero or below it is
            // disabled.
            GalleroButton(
                config = config.clearAllButton,
                isEnabled = itemsCount > 0,
                onClick = onClearClick
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            if (config.title.visible) {

                // The title format receives itemsCount first and requestedCount second, so its
                // placeholders must follow that order.
                Text(
                    text = config.title.textValue().format(itemsCount, requestedCount),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(config.title)
                )
            }

        }

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            // Submit uses the same itemsCount > 0 rule as clear, so both buttons switch on and off
            // together.
            GalleroButton(
                config = config.submitButton,
                isEnabled = itemsCount > 0,
                onClick = onSubmitClick
            )
        }
    }
}

/**
 * One list row: a status stripe, a 42dp thumbnail, the title and subtitle, and an optional
 * counter. Every callback receives this item's uuid.
 */
@Composable
private fun FindAndPickBarcodeListCell(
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
        modifier = modifier
            .fillMaxWidth(),
        color = config.sheetColor.colorOrPalette()
    ) {
        // Without the intrinsic minimum height, the stripe's fillMaxHeight would have no bounded
        // height to fill. With it, the stripe matches the tallest content in the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min), // this will set height to a minimum for both elements
            verticalAlignment = Alignment.Top
        ) {
            // The stripe colour is chosen in order. A count of 0 or less means not scanned, a
            // count below expectedCount means partial, and anything else means complete. For
            // example, 0/5 is not scanned, 3/5 is partial, and 5/5 or 6/5 is complete. With an
            // expected count of 0, a count of 0 is still not scanned and a count of 2 is complete.
            val stripeColor = when {
                barcodeFormattedData.count <= 0 -> {
                    scanningNotScannedColor.colorOrPalette()
                }
                barcodeFormattedData.count < barcodeFormattedData.expectedCount -> {
                    scanningPartialColor.colorOrPalette()
                }
                barcodeFormattedData.count >= barcodeFormattedData.expectedCount -> {
                    scanningCompleteColor.colorOrPalette()
                }
                else ->
                    error(
                        "Invalid cell count state: " +
                                "count = ${barcodeFormattedData.count}, " +
                                "expected = ${barcodeFormattedData.expectedCount}"
                    )
            }
            // Four-dp stripe stretched to the row height that the intrinsic sizing fixes.
            Box(
                Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(stripeColor))
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // All three image branches use the same size, so text columns line up across rows
                // whatever image each row has.
                val imageSize = 42.dp
                val context = LocalContext.current
                // URL first: a null or empty string skips to the bitmap branch. Coil shows a
                // surface-coloured placeholder while the URL loads.
                if (barcodeFormattedData.barcodeImage?.isNotEmpty() ==  true) {
                    val request = ImageRequest.Builder(context)
                        .data(barcodeFormattedData.barcodeImage)
                        .placeholder(ColorDrawable(paletteColor { it.surface }.toArgb()))
                        .build()
                    AsyncImage(
                        model = request,
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                } else if (barcodeFormattedData.barcodeImageBitmap != null) {
                    // The Android Bitmap is converted to a Compose ImageBitmap. This branch runs
                    // only when the URL branch did not.
                    Image(
                        bitmap = barcodeFormattedData.barcodeImageBitmap!!.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // When there is neither a URL nor a bitmap, a rounded surface-coloured tile
                    // keeps the thumbnail slot the same size.
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(
                                paletteColor { it.surface },
                                RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                            )
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // Weight 1 gives the text column whatever width the image and counter leave, so
                // long titles are cut off with an ellipsis rather than pushing the counter off the
                // row.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The 4dp gap sits inside this block, so a hidden title leaves no gap above
                    // the subtitle.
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
                        // The subtitle text comes from the configuration format, filled with count
                        // then expectedCount. For example, "%d/%d added" with 3 and 5 gives "3/5
                        // added".
                        val text = config.barcodeItemSubtitle.textValue().format(
                            barcodeFormattedData.count,
                            barcodeFormattedData.expectedCount
                        )
                        Text(
                            text = text,
                            color = config.barcodeItemSubtitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.caption2.withShadow(config.barcodeItemSubtitle)
                        )
                    }
                }
                // The counter and its leading gap appear only when manual count change is on. It
                // receives the uuid so each click maps back to this item.
                if (manualCountChangeEnabled) {
                    Spacer(modifier = Modifier.width(16.dp))
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = config.manualCountOutlineColor,
                        countValue = barcodeFormattedData.count,
                        expectedValue = barcodeFormattedData.expectedCount,
                        barcodeUUID = barcodeFormattedData.uuid,
                        onMinusClick = onMinusClick,
                        onPlusClick = onPlusClick,
                        onCountClick = onCountClick
                    )
                }
            }

        }
    }
}

/*** Previews ***/
@Preview(widthDp = 360)
@Composable
private fun FindAndPickBarcodeListCellPreview() {
    // A default configuration with a long title to show the one-line ellipsis. Count 3 of 5 gives
    // the partial stripe.
    val sheetColor = FindAndPickScanningMode()
    val data = BarcodeFormattedData(
        uuid = "uuid",
        title = "title long title should be truncated title long title should be truncated lol 1",
        subtitle = "%d/%d added",
        barcodeImage = "https://images.example/products/document.png",
        count = 3,
        expectedCount = 5
    )
    // The same item twice, first with the counter shown and then without, to compare the two row
    // layouts.
    Column() {
        FindAndPickBarcodeListCell(
            config = sheetColor.sheetContent,
            manualCountChangeEnabled = true,
            manualCountChangeColor = sheetColor.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = sheetColor.scanningNotScannedColor,
            scanningPartialColor = sheetColor.scanningPartiallyColor,
            scanningCompleteColor = sheetColor.scanningCompletedColor,
            barcodeFormattedData = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
        FindAndPickBarcodeListCell(
            config = sheetColor.sheetContent,
            manualCountChangeEnabled = false,
            manualCountChangeColor = sheetColor.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = sheetColor.scanningNotScannedColor,
            scanningPartialColor = sheetColor.scanningPartiallyColor,
            scanningCompleteColor = sheetColor.scanningCompletedColor,
            barcodeFormattedData = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
    }
}

@Preview(widthDp = 360, heightDp = 780)
@Composable
private fun BottomSheetPreview() {
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    // The configuration objects are changed in place to give the buttons and title their texts
    // before composition.
    val mode = FindAndPickScanningMode()
    mode.sheetContent.clearAllButton.text = "Reset"
    mode.sheetContent.submitButton.text = "Submit"
    mode.sheetContent.title.text = "%d/%d scanned"
    // Three items at 3/5, 0/5 and 5/5 show the partial, not-scanned and complete stripe colours in
    // one list.
    val items = remember {
        mutableStateOf(
            listOf(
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
                )
            )
        )
    }
    // These header values are independent of the list. The items add up to 8 of 15, yet the header
    // shows 7/16, because the sheet shows the supplied states as they are.
    val count = remember {
        mutableStateOf(7)
    }
    val requestedCount = remember {
        mutableStateOf(16)
    }
    // The first five arguments are positional, in the order modifier, config, items, count,
    // requestedCount.
    FindAndPickBottomSheet(
        modifier,
        mode,
        items,
        count,
        requestedCount,
        onResetClick = {},
        onSubmitClick = {},
        onStartScanning = {},
        onItemReset = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {}
    )
}
