/*
 * Draws one barcode item for the AR tracking overlay: a rounded card with an optional image, up to
 * two single-line text rows and a trailing chevron. isSelected picks the selected or deselected
 * variant of every styled part of BarcodeItemConfiguration: title, subtitle, fill, stroke colour,
 * stroke width and corner radius. Those values feed one Row modifier chain that draws the card.
 * The image comes from barcodeImage through Coil, else from barcodeImageBitmap, else a plain
 * palette box. The size constants at the top set both the drawn sizes and the text column's width
 * budget, so changing one shifts the other.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * Used when both text lines are visible or neither is, because the xor below is false in both
 * cases.
 */
private val imageSizeBig = 42.dp
private val imageSizeSmall = 24.dp
private val chevronSize = 24.dp
private val itemPadding = 8.dp
/**
 * Counted only in the text column's width budget; the gap actually drawn after the image is a
 * literal 8dp.
 */
private val spacer = 8.dp

/**
 * The caller's modifier goes first in the chain, so the caller's own modifiers wrap the shadow,
 * background and clip added here.
 */
@Composable
fun ArTrackingBarcodeView(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    barcodeFormattedData: BarcodeFormattedData,
    isSelected: Boolean,
) {
    // Each variant supplies visible, color and the shadow style passed to withShadow, so
    // visibility can differ between selected and deselected.
    val subtitle = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val title = if (isSelected) config.titleSelected else config.titleDeselected

    // Smaller image when only one of the two text lines is shown
    val imageSize = remember(title.visible, subtitle.visible) {
        // remember is keyed on line visibility, so this size is worked out again whenever
        // isSelected changes which lines are visible. For example, with both lines visible
        // the size is 42dp.
        if (title.visible xor subtitle.visible) imageSizeSmall else imageSizeBig
    }
    // colorOrPalette resolves the configured colour, which may refer to a theme palette entry.
    val itemBgColor = if (isSelected) {
        config.backgroundSelected.fillColor.colorOrPalette()
    } else {
        config.backgroundDeselected.fillColor.colorOrPalette()
    }

    val itemStrokeColor = if (isSelected) {
        config.backgroundSelected.strokeColor.colorOrPalette()
    } else {
        config.backgroundDeselected.strokeColor.colorOrPalette()
    }

    // strokeWidth and cornerRadius are plain numbers turned into dp here, so a configured 2 means
    // 2dp.
    val itemStrokeWidth = (if (isSelected) config.backgroundSelected.strokeWidth else config.backgroundDeselected.strokeWidth).dp
    // The one shape is shared by shadow, background, border and clip so their outlines match
    // exactly.
    val itemCornerRadiusShape = RoundedCornerShape((if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius).dp)
    // The image corners are 2 less than the item's corner radius, floored at 0. For example, a
    // radius of 10 gives 8 and a radius of 1 gives 0. As with imageSize, this follows the current
    // selection state.
    val innerCornerRadiusShape = remember(isSelected, config) {
        RoundedCornerShape((if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius).minus(2).coerceAtLeast(0.0).dp)
    }

    // Order matters here. The shadow comes first with clip = false so it falls outside the card.
    // sizeIn caps the width at 232dp while wrapContentWidth lets the card shrink to its content.
    // The border is drawn over the background. Padding comes last, so it sits inside the border.
    Row(
        modifier
            .shadow(8.dp, itemCornerRadiusShape, clip = false)
            .sizeIn(maxWidth = 232.dp)
            .wrapContentWidth()
            .background(itemBgColor, itemCornerRadiusShape)
            .border(itemStrokeWidth, itemStrokeColor, itemCornerRadiusShape)
            .clip(itemCornerRadiusShape)
            .padding(itemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (config.imageVisible) {
            Row(verticalAlignment = Alignment.Top) {
                if (config.imageVisible) {
                    // Priority is a non-empty barcodeImage first, then the bitmap, then a blank
                    // box. A set but empty string falls through to the bitmap.
                    when {
                        barcodeFormattedData.barcodeImage.isNullOrEmpty().not() -> {
                            // While loading, the placeholder uses the same surface colour as the
                            // fallback box, so the tile looks the same before and after a missing
                            // image.
                            val request = ImageRequest.Builder(LocalContext.current)
                                .data(barcodeFormattedData.barcodeImage)
                                .placeholder(ColorDrawable(paletteColor { it.sbColorSurfaceLow }.toArgb()))
                                .build()

                            AsyncImage(
                                model = request,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(innerCornerRadiusShape),
                                contentScale = ContentScale.Fit,
                            )
                        }

                        barcodeFormattedData.barcodeImageBitmap != null -> {
                            Image(
                                bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(innerCornerRadiusShape),
                                contentScale = ContentScale.Fit
                            )
                        }

                        else -> {
                            // Placeholder with palette color
                            Box(
                                Modifier
                                    .size(imageSize)
                                    .clip(innerCornerRadiusShape)
                                    .background(paletteColor { it.sbColorSurfaceLow }, innerCornerRadiusShape)
                            )
                        }
                    }

                    // The gap is added only when some text follows the image.
                    if (subtitle.visible or title.visible) Spacer(Modifier.width(8.dp))
                }
            }
        }

        // Title and subtitle
        Column(
            modifier = Modifier.sizeIn(
                maxWidth = 232.dp - itemPadding * 2 - imageSize - chevronSize - spacer,
            )
        ) {
            // The column above is capped at 232 minus both paddings, the image, the chevron and
            // the spacer. With both lines shown, 232 − 16 − 42 − 24 − 8 gives 142dp. With only one
            // line shown, the 24dp image gives 160dp. Text longer than that is cut with an
            // ellipsis on its single line.
            if (title.visible) {
                Text(
                    text = barcodeFormattedData.title,
                    modifier = Modifier,
                    color = title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(title)
                )
            }

            if (subtitle.visible) {
                // The 4dp gap is added only when there is a title above to separate from.
                if (title.visible) Spacer(Modifier.height(4.dp))
                Text(
                    text = barcodeFormattedData.subtitle,
                    color = subtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(subtitle)
                )
            }
        }

        // The chevron is shown only when some text is shown. Its tint always comes from the title
        // style, even when only the subtitle is visible.
        if (title.visible or subtitle.visible) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(chevronSize),
                tint = title.color.colorOrPalette(),
            )
        }
    }
}
