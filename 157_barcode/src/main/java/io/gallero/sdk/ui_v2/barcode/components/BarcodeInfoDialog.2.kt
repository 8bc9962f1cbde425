/*
 * Draws the top row of a single-scan barcode info sheet, picking the barcode image from a loadable
 * source, an in-memory bitmap or an empty placeholder box, followed by a text column. Which parts
 * appear, and their colours and shadows, comes from the SingleScanningMode settings, while the
 * text itself comes from BarcodeFormattedData.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

// Top row of the barcode info sheet: the barcode image, then the title and subtitle beside it.
@Composable
internal fun TopBarcodeInfo(
    modifier: Modifier,
    useCase: SingleScanningMode,
    barcodeFormattedData: BarcodeFormattedData,
) {
    Row(modifier = modifier) {
        // When the image is hidden, the 16dp gap goes with it, leaving only imageMargin before the
        // text.
        if (useCase.barcodeImageVisible) {
            // "BARCODE_IMAGE" marks an image held as a bitmap instead of a loadable source.
            if (!barcodeFormattedData.barcodeImage.isNullOrEmpty() &&
                barcodeFormattedData.barcodeImage != "BARCODE_IMAGE"
            ) {
                // Coil loads the source asynchronously and shows a surface-low colour at 90% alpha
                // until the image arrives.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(barcodeFormattedData.barcodeImage)
                        .placeholder(
                            ColorDrawable(
                                paletteColor { it.sbColorSurfaceLow }.copy(alpha = 0.9f).toArgb()
                            )
                        )
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape),
                    contentScale = ContentScale.Fit,
                )
            } else if (barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" &&
                barcodeFormattedData.barcodeImageBitmap != null
            ) {
                // The !! relies on the null check in this branch's condition, so it only runs when
                // a bitmap exists.
                Image(
                    bitmap = barcodeFormattedData.barcodeImageBitmap!!.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // With no usable image, an empty tile of the same size and shape keeps the text
                // column in the same position.
                Box(
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape)
                        .background(paletteColor { it.sbColorSurfaceHigh }, roundedCornersShape)
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        // This margin is always added, even when no image is drawn.
        Spacer(modifier = Modifier.width(imageMargin))
        // The weight gives the column whatever width is left after the image and spacers, so long
        // text wraps and ellipsizes instead of pushing the image off the row.
        Column(modifier = Modifier.weight(1f)) {
            if (useCase.barcodeTitle.visible) {
                // The title is capped at two lines and its style takes the shadow settings from
                // the title config.
                Text(
                    text = barcodeFormattedData.title,
                    color = useCase.barcodeTitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(useCase.barcodeTitle),
                )
            }
            if (useCase.barcodeSubtitle.visible) {
                // The spacer sits inside the subtitle branch, so a hidden subtitle leaves no gap
                // under the title.
                Spacer(modifier = Modifier.height(titleSubtitleSpacer))
                // The subtitle gets up to five lines before it is ellipsized.
                Text(
                    text = barcodeFormattedData.subtitle,
                    color = useCase.barcodeSubtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(useCase.barcodeSubtitle),
                )
            }
        }
    }
}
