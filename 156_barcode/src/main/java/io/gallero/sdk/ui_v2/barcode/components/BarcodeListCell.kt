/*
 * Draws one row of a scanned-barcode list in Compose, a shimmer placeholder row of the same shape,
 * and the minus/count/plus stepper that the row embeds. BarcodeListCell takes its visibility
 * flags, colors and text styles from a SheetContent and its content from a BarcodeFormattedData.
 * It picks one of three image sources, lays out the title and subtitle, and can add the stepper,
 * an "xN" count label, or both. The stepper holds no state: each tap only passes the row's uuid to
 * a callback, so the caller must change the count and supply the new value for the displayed
 * number to change. PlaceholderBarcodeListCell uses the same minimum heights, padding and image
 * sizes as the real cell, and the previews render each variant.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * Lays out the row left to right: optional image, a text column that takes the remaining width,
 * and an optional count label. The three callbacks are only handed on to BarcodeListItemCounter
 * and are never called here.
 */
@Composable
fun BarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit,
) {
    // The minimum height equals the image size plus the Row's 16dp top and bottom padding: 16 + 82
    // + 16 = 114 with the stepper, and 16 + 42 + 16 = 74 without it.
    val minHeight = if (manualCountChangeEnabled) 114.dp else 74.dp
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = minHeight),
        color = config.sheetColor.colorOrPalette()
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val context = LocalContext.current
            // The "xN" label box below also uses this size as its height, so its text lines up
            // with the bottom edge of the image area.
            val barcodeImageSize = if (manualCountChangeEnabled) 82.dp else 42.dp
            if (config.barcodeItemImageVisible) {
                // A non-empty image string takes priority over the bitmap, and an empty string
                // falls through to the bitmap branch. While Coil loads the image it draws a
                // ColorDrawable in the low surface colour, which needs an ARGB Int, so the Compose
                // colour goes through toArgb.
                if (barcodeFormattedData.barcodeImage.isNullOrEmpty().not()) {
                    AsyncImage(
                        model = ImageRequest.Builder(context).data(barcodeFormattedData.barcodeImage)
                            .placeholder(
                                ColorDrawable(paletteColor { it.sbColorSurfaceLow }.toArgb())
                            ).build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(barcodeImageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                } else if (barcodeFormattedData.barcodeImageBitmap != null) {
                    // This branch runs only when there is no usable image string but a bitmap is
                    // present. The bitmap is wrapped with asImageBitmap and gets the same size,
                    // clip and fit as the loaded image.
                    Image(
                        bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(barcodeImageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // With neither image source, an empty rounded box of the same size is drawn,
                    // so the text column still starts at the same horizontal offset as rows that
                    // have an image.
                    Box(
                        modifier = Modifier
                            .size(barcodeImageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(
                                paletteColor { it.sbColorSurfaceLow },
                                shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                            )
                    )
                }
                // This gap sits inside the visibility check, so when images are hidden the text
                // starts directly at the Row's 16dp padding.
                Spacer(modifier = Modifier.width(16.dp))
            }

            // Weighted children are measured after the unweighted image and count label, so long
            // titles shrink this column and are cut off with an ellipsis instead of pushing the
            // count label off the row.
            Column(modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                if (config.barcodeItemTitle.visible) {
                    Text(
                        text = barcodeFormattedData.title,
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = withShadow(LocalGalleroTheme.current.typography.body1, config.barcodeItemTitle)
                    )
                    // The 4dp gap is added only after a visible title. When the title is hidden,
                    // the subtitle starts at the top with no gap above it.
                    Spacer(modifier = Modifier.height(4.dp))
                }
                if (config.barcodeItemSubtitle.visible) {
                    Text(
                        text = barcodeFormattedData.subtitle,
                        color = config.barcodeItemSubtitle.color.colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = withShadow(LocalGalleroTheme.current.typography.caption2, config.barcodeItemSubtitle)
                    )
                }
                // requestedCount is not passed here, so it defaults to Int.MAX_VALUE. In this row
                // the minus button is disabled at count 1, and the plus button is disabled only
                // when count reaches Int.MAX_VALUE.
                if (manualCountChangeEnabled) {
                    Spacer(modifier = Modifier.height(6.dp))
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = config.manualCountOutlineColor,
                        count = barcodeFormattedData.count,
                        uuid = barcodeFormattedData.uuid,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick
                    )
                }
            }
            // This flag is separate from manualCountChangeEnabled, so the row can show the
            // stepper, the "xN" label, both or neither. The label reuses the title's colour and
            // shadow settings, so a count of 99 renders as "x99" in the title's colour.
            if (showCounter) {
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 6.dp)
                        .height(barcodeImageSize),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Text(
                        text = "x${barcodeFormattedData.count}",
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        maxLines = 1,
                        style = withShadow(LocalGalleroTheme.current.typography.subtitle2, config.barcodeItemTitle)
                    )
                }
            }
        }
    }
}

/**
 * Stateless stepper made of a minus button, a tappable count and a plus button, each reporting
 * uuid. requestedCount caps the plus button and also changes the minus button's lower limit. Its
 * default of Int.MAX_VALUE means no target has been set.
 */
@Composable
fun BarcodeListItemCounter(
    modifier: Modifier = Modifier,
    manualCountChangeColor: GalleroColor,
    manualCountOutlineColor: GalleroColor,
    count: Int,
    requestedCount: Int = Int.MAX_VALUE,
    uuid: String,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit
) {
    // IntrinsicSize.Min gives the Row the height of its tallest child (the 40dp buttons). The
    // fillMaxHeight dividers and count box then stretch to that height instead of to the full
    // height offered by the parent.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .border(
                width = 1.dp,
                color = manualCountOutlineColor.colorOrPalette(),
                shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val iconColor = manualCountChangeColor.colorOrPalette()
        // Without a requested count the count can't be lowered below one
        val minRequested = requestedCount == Int.MAX_VALUE
        // With a target of 5, count 1 enables minus (the count can drop to 0) and count 0 disables
        // it. With no target, count 1 disables minus and count 2 enables it.
        val minusVisible = if (minRequested) count > 1 else count > 0
        // A disabled button is dimmed to 0.3 alpha and also gets enabled = false, so onMinusClick
        // is not called while it is dimmed.
        IconButton(
            onClick = { onMinusClick(uuid) },
            modifier = Modifier
                .size(40.dp)
                .alpha(if (minusVisible) 1f else 0.3f),
            enabled = minusVisible
        ) {
            Icon(
                painter = painterResource(id = R.drawable.baseline_remove_24),
                contentDescription = null,
                tint = iconColor
            )
        }
        // The 1dp divider fills the height only because the Row's height is fixed by
        // IntrinsicSize.Min above.
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )
        // The count box has no enabled condition, so onCountClick fires at any count, including 0
        // and the requested count. Its 40dp minimum size matches the buttons for short numbers,
        // and longer numbers widen it by the text width plus 8dp padding on each side.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .defaultMinSize(40.dp, 40.dp)
                .clickable { onCountClick(uuid) },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = count.toString(),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = iconColor,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle1
            )
        }
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )
        // Plus stays enabled while count is below requestedCount: 3 of 5 is enabled and 5 of 5 is
        // disabled. With the default target it is disabled only at Int.MAX_VALUE.
        val enabled = count < requestedCount
        IconButton(
            onClick = { onPlusClick(uuid) },
            modifier = Modifier
                .size(40.dp)
                .alpha(if (enabled) 1f else 0.3f),
            enabled = enabled
        ) {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null,
                tint = iconColor
            )
        }
    }
}

/**
 * Loading row with the same outer size as BarcodeListCell for the same flags. It draws shimmering
 * blocks in place of the image, text and stepper, and takes no data or callbacks.
 */
@Composable
fun PlaceholderBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    manualCountChangeEnabled: Boolean
) {
    val minHeight = if (manualCountChangeEnabled) 114.dp else 74.dp
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = minHeight),
        color = config.sheetColor.colorOrPalette()
    ) {
        // Children are centred vertically here, whereas BarcodeListCell aligns them to the top.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val barcodeImageSize = if (manualCountChangeEnabled) 82.dp else 42.dp
            if (config.barcodeItemImageVisible) {
                // ShimmerAnimation passes a brush into the content lambda, and the block is
                // painted with that brush. The image block and the text column each get their own
                // ShimmerAnimation call.
                ShimmerAnimation(
                    color = paletteColor { it.sbColorSurfaceLow },
                    content = { brush ->
                        Spacer(
                            modifier = Modifier
                                .size(barcodeImageSize)
                                .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                                .background(brush)
                        )
                    }
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            // Without the stepper, the title and subtitle bars end 40dp short of the right edge.
            // With the stepper they span the full remaining width.
            val endPadding = if (manualCountChangeEnabled) 0.dp else 40.dp
            // The column's height is fixed to the image size and its content is centred. In manual
            // mode, 16 + 4 + 12 + 6 + 40 = 78dp of blocks sits inside 82dp. Otherwise, 16 + 4 + 12
            // = 32dp sits inside 42dp.
            ShimmerAnimation(
                color = paletteColor { it.sbColorSurfaceLow },
                content = { brush ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(barcodeImageSize)
                            .padding(end = endPadding),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // The title bar (16dp) and subtitle bar (12dp) follow the same visibility
                        // flags as the real text, so hidden fields leave no shimmer block.
                        if (config.barcodeItemTitle.visible) {
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(16.dp)
                                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                                    .background(brush)
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                        if (config.barcodeItemSubtitle.visible) {
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(12.dp)
                                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                                    .background(brush)
                            )
                        }
                        if (manualCountChangeEnabled) {
                            Spacer(modifier = Modifier.height(6.dp))
                            // 122dp equals the stepper's narrowest width: two 40dp buttons, a 40dp
                            // minimum count box and two 1dp dividers.
                            Spacer(
                                modifier = Modifier
                                    .size(width = 122.dp, height = 40.dp)
                                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                                    .background(brush)
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * Each preview builds a configuration once with remember, then casts its useCase back to
 * MultipleScanningMode to reach sheetContent.
 */
@Preview(name = "Cell - manual", showBackground = true, widthDp = 360, heightDp = 114)
@Composable
private fun barcodeListCellManualPreview() {
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                // BarcodeListCell reads manualCountChangeEnabled only from its parameter, so this
                // flag on sheetContent does not decide whether the stepper is drawn.
                sheetContent.manualCountChangeEnabled = true
            }
        }
    }
    (config.useCase as MultipleScanningMode).apply {
    // Shows the stepper and the "x1" label together. With count 1 and no target, the stepper's
    // minus button is disabled.
    BarcodeListCell(
        config = sheetContent,
        showCounter = true,
        manualCountChangeEnabled = true,
        manualCountChangeColor = GalleroColor(Color.Red),
        barcodeFormattedData = BarcodeFormattedData(
            "",
            "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
            "QRCode",
            " ",
            count = 1,
        ),
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
}
}

@Preview(name = "Cell - not manual", showBackground = true, widthDp = 360, heightDp = 74)
@Composable
private fun barcodeListCellNotManualPreview() {
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }
    (config.useCase as MultipleScanningMode).apply {
        // showCounter is false here, so the count of 99 is not drawn anywhere in the row.
        BarcodeListCell(
            config = sheetContent,
            showCounter = false,
            manualCountChangeEnabled = false,
            manualCountChangeColor = GalleroColor(Color.Red),
            barcodeFormattedData = BarcodeFormattedData(
                "",
                "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
                "QRCode",
                " ",
                count = 99,
            ),
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
    }
}

@Preview(name = "Cell - placeholder manual", showBackground = true, widthDp = 360, heightDp = 114)
@Composable
private fun barcodePlaceholderListCellManualPreview() {
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
                // With the title hidden, the placeholder below draws only the subtitle bar and the
                // stepper block: 12 + 6 + 40 = 58dp, centred in 82dp.
                sheetContent.barcodeItemTitle.visible = false
            }
        }
    }
    (config.useCase as MultipleScanningMode).apply {
        // The stepper block is drawn because of this argument, even though the sheetContent flag
        // above is false.
        PlaceholderBarcodeListCell(
            config = sheetContent,
            manualCountChangeEnabled = true
        )
    }
}

@Preview(name = "Cell - placeholder not manual", showBackground = true, widthDp = 360, heightDp = 74)
@Composable
private fun barcodePlaceholderListCellNotManualPreview() {
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }
    (config.useCase as MultipleScanningMode).apply {
        // Non-manual placeholder: 42dp image block, with text bars shortened by 40dp on the right.
        PlaceholderBarcodeListCell(
            config = sheetContent,
            manualCountChangeEnabled = false
        )
    }
}

/**
 * With a target of 5 these four steppers show every state. Count 3 enables both buttons, count 1
 * enables both, count 0 disables minus, and count 5 disables plus.
 */
@Preview("Cell counter", showBackground = true)
@Composable
private fun barcodeListCellCounterPreview() {
    // Passed through GalleroColor's String constructor as the outline colour for every stepper in
    // this preview.
    val separatorColor = "#DDDDDD"
    Column(modifier = Modifier
        .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentSize(),
        manualCountChangeColor = GalleroColor(Color.Red),
        manualCountOutlineColor = GalleroColor(separatorColor),
        count = 3,
        requestedCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentSize(),
        manualCountChangeColor = GalleroColor(Color.Red),
        manualCountOutlineColor = GalleroColor(separatorColor),
        count = 1,
        requestedCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentSize(),
        manualCountChangeColor = GalleroColor(Color.Red),
        manualCountOutlineColor = GalleroColor(separatorColor),
        count = 0,
        requestedCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentSize(),
        manualCountChangeColor = GalleroColor(Color.Red),
        manualCountOutlineColor = GalleroColor(separatorColor),
        count = 5,
        requestedCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
}
    }

/**
 * Same counts with the default target. Count 1 disables minus, while counts 3 and 5 enable both
 * buttons, because plus is only capped at Int.MAX_VALUE.
 */
@Preview("Cell counter", showBackground = true)
@Composable
private fun barcodeListCellCounterUnrequestedPreview() {
    val separatorColor = "#DDDDDD"
    Column(modifier = Modifier
        .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor(separatorColor),
            count = 3,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
        Spacer(modifier = Modifier.height(16.dp))
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor(separatorColor),
            count = 1,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Compared with the first counter preview, count 5 here keeps plus enabled because no
        // requestedCount is given.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Red),
            manualCountOutlineColor = GalleroColor(separatorColor),
            count = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
    }
}
