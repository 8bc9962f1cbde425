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

private val imageSizeBig = 42.dp
private val imageSizeSmall = 24.dp
private val chevronSize = 24.dp

private val spacer = 8.dp
private val itemPadding = 8.dp

@Suppress("FunctionName")
@Composable
fun ArTrackingBarcodeView(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    barcodeFormattedData: BarcodeFormattedData,
    isSelected: Boolean
) {
    val textSubconfig = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val titleSubconfig = if (isSelected) config.titleSelected else config.titleDeselected
    // A single visible text line gets the small image, otherwise the big one
    val imageSize = remember(textSubconfig.visible, titleSubconfig.visible) {
        // The xor yields 24dp only when exactly one of title and subtitle is visible; with both
        // visible, or neither, it yields 42dp. The size is recomputed whenever either visibility
        // changes.
        if (textSubconfig.visible xor titleSubconfig.visible) imageSizeSmall
        else imageSizeBig
    }

    // Each visual property (fill, stroke color, stroke width, corner radius) is read from the
    // selected or deselected background style depending on isSelected.
    val itemBackgroundColor = if (isSelected) config.backgroundSelected.fillColor.colorOrPalette()
    else config.backgroundDeselected.fillColor.colorOrPalette()

    val itemBorderColor = if (isSelected) config.backgroundSelected.strokeColor.colorOrPalette()
    else config.backgroundDeselected.strokeColor.colorOrPalette()

    // The configured stroke width is a plain number taken as dp, so a value of 2 draws a 2dp
    // border.
    val itemStrokeWidth = if (isSelected) config.backgroundSelected.strokeWidth.toFloat().dp
    else config.backgroundDeselected.strokeWidth.toFloat().dp

    val itemCornerRadius = if (isSelected) config.backgroundSelected.cornerRadius
    else config.backgroundDeselected.cornerRadius

    // One shape is shared by shadow, background, border and clip so all four follow the same
    // rounded outline.
    val itemCornerRadiusShape = RoundedCornerShape(itemCornerRadius.toFloat().dp)
    val innerCornerRadiusShape = remember(itemCornerRadius) {
        // The image corners are 2dp tighter than the item corners and never negative: a radius of
        // 10 gives 8, a radius of 1 gives 0.
        val radius = (itemCornerRadius - 2).coerceAtLeast(0.0).toFloat()
        RoundedCornerShape(radius.dp)
    }

    // Modifier order matters: the shadow is drawn outside first, then background, border and clip
    // share the outline, and padding comes last so content sits 8dp inside the border. Width is
    // capped at 232dp but otherwise shrinks to fit content.
    val externalModifier = modifier.then(
        if (itemBackgroundColor.alpha == 1f) {
            // A shadow is added only for a fully opaque background; clip = false lets it spread
            // beyond the rounded outline.
            Modifier.shadow(8.dp, itemCornerRadiusShape, clip = false)
        } else {
            Modifier
        }
    ).sizeIn(maxWidth = 232.dp)
        .wrapContentWidth()
        .background(
            color = itemBackgroundColor,
            shape = itemCornerRadiusShape
        )
        .border(
            width = itemStrokeWidth,
            color = itemBorderColor,
            shape = itemCornerRadiusShape
        )
        .clip(
            shape = itemCornerRadiusShape
        )
        .padding(itemPadding)

    // Image, text column and chevron are laid out left to right and centered vertically.
    Row(
        modifier = externalModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (config.imageVisible) {
            Row {
                if (config.imageVisible) {
                    // The identifier picks one of three renderings: a source loaded through Coil,
                    // the barcode's own bitmap for the marker value, or a plain colored box.
                    val barcodeImageIdentifier = barcodeFormattedData.barcodeImage
                    // Any non-empty identifier other than the marker is handed to Coil as the
                    // image data, showing the palette's barcode image color as a placeholder while
                    // it loads.
                    if (barcodeImageIdentifier.isNullOrEmpty().not() && barcodeImageIdentifier != "BARCODE_IMAGE") {
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(barcodeImageIdentifier)
                            .placeholder(ColorDrawable(paletteColor { barcodeImageColor }.toArgb()))
                            .build()
                        AsyncImage(
                            model = request,
                            contentDescription = null,
                            modifier = Modifier
                                .size(imageSize)
                                .clip(innerCornerRadiusShape),
                            contentScale = ContentScale.Fit
                        )
                    } else if (barcodeImageIdentifier == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null) {
                        // "BARCODE_IMAGE" means the image comes from the barcode's own bitmap
                        Image(
                            bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(imageSize)
                                .clip(innerCornerRadiusShape),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        // Used when the identifier is null or empty, or when it is the marker but
                        // no bitmap is present, so the image slot keeps its size.
                        Box(modifier = Modifier
                            .size(imageSize)
                            .clip(innerCornerRadiusShape)
                            .background(paletteColor { barcodeImageColor }, innerCornerRadiusShape)
                        )
                    }
                    // The 8dp gap after the image appears only when some text follows it.
                    if (textSubconfig.visible || titleSubconfig.visible) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }
        }
        // The text column's width is what remains of 232dp after padding, image, chevron and
        // spacer: with the big image 232 − 16 − 42 − 24 − 8 = 142dp, with the small one 160dp.
        // imageSize is subtracted even when no image is shown.
        Column(
            modifier = Modifier.sizeIn(maxWidth = 232.dp - itemPadding * 2 - imageSize - chevronSize - spacer)
        ) {
            if (titleSubconfig.visible) {
                // Title and subtitle are each limited to one line and end in an ellipsis when
                // longer than the column.
                Text(barcodeFormattedData.title,
                    modifier = Modifier,
                    color = titleSubconfig.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(titleSubconfig))
            }
            if (textSubconfig.visible) {
                // The 4dp gap separates the two lines only when both are shown.
                if (titleSubconfig.visible) {
                    Spacer(modifier = Modifier.height(4.dp))
                }
                Text(barcodeFormattedData.subtitle,
                    color = textSubconfig.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(textSubconfig))
            }
        }
        // The chevron appears only alongside text and is always tinted with the title color, even
        // when only the subtitle is visible.
        if (titleSubconfig.visible || textSubconfig.visible) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(chevronSize),
                tint = titleSubconfig.color.colorOrPalette()
            )
        }
    }
}
