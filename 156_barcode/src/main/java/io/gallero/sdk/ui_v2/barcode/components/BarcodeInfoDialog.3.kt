/*
 * Draws a scanned barcode's summary row, driven by the SingleScanningMode flags that show or hide
 * the image slot, the title and the subtitle. The image slot picks one source in order: a
 * non-empty barcodeImage loaded asynchronously by Coil, then an in-memory bitmap, then a plain
 * palette-coloured box. A weighted text column fills the remaining width.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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

/**
 * Image slot is 48dp square with 4dp rounded corners, whichever source fills it.
 */
private val imageSize = 48.dp
private val imageMargin = 16.dp
private val titleSubtitleSpacer = 4.dp
private val roundedCornersShape = RoundedCornerShape(4.dp)

// Top row of the barcode info dialog: the barcode image (if enabled) followed by
// the title and subtitle of the scanned barcode.
@Composable
internal fun TopBarcodeInfo(
  modifier: Modifier, useCase: SingleScanningMode, barcodeFormattedData: BarcodeFormattedData
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    if (useCase.barcodeImageVisible) {
      val barcodeImage = barcodeFormattedData.barcodeImage
      // A non-empty barcodeImage wins even when barcodeImageBitmap is also set.
      if (!barcodeImage.isNullOrEmpty()) {
        val context = LocalContext.current
        // While loading, the placeholder shows the palette colour at 90% alpha.
        val request = ImageRequest.Builder(context).data(barcodeFormattedData.barcodeImage)
          .placeholder(
            ColorDrawable(
              paletteColor { topBarcodeInfoPalette }.copy(alpha = 0.9f).toArgb()
            ))
          .build()
        AsyncImage(
          model = request,
          contentDescription = null, modifier = Modifier.size(imageSize)
            .clip(roundedCornersShape), contentScale = ContentScale.Fit
        )
      } else if (barcodeFormattedData.barcodeImageBitmap != null) {
        // The null check just above guards this non-null assertion on the same property.
        val bitmap = barcodeFormattedData.barcodeImageBitmap!!.asImageBitmap()
        Image(
          bitmap = bitmap,
          contentDescription = null,
          modifier = Modifier
            .size(imageSize)
            .clip(roundedCornersShape),
          contentScale = ContentScale.Fit
        )
      } else {
        // Even with no image source, the box keeps the 48dp slot, so the text starts at the same
        // offset.
        Box(
          modifier = Modifier
            .size(imageSize)
            .clip(roundedCornersShape)
            .background(
              color = paletteColor { topBarcodeInfoPalette },
              shape = roundedCornersShape
            )
        )
      }
      // Together with the spacer below, this puts 32dp (16 + 16) between image and text.
      Spacer(Modifier.width(16.dp))
    }

    // Added whether or not the image is shown, so with the image hidden the text still starts 16dp
    // in.
    Spacer(Modifier.width(imageMargin))
    // weight(1F) gives the column only the width left after the image and spacers, so long text
    // ellipsizes instead of pushing past the row.
    Column(
      modifier = Modifier
        .weight(1F),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      if (useCase.barcodeTitle.visible) {
        val title = barcodeFormattedData.title
        // The shadow comes from the title configuration and is applied to the theme's subtitle2
        // style.
        val style =
          withShadow(LocalGalleroTheme.current.typography.subtitle2, useCase.barcodeTitle)
        // Title is capped at two lines and then ellipsized.
        Text(text = title,
          color = useCase.barcodeTitle.color.colorOrPalette(),
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
          style = style)
      }
      if (useCase.barcodeSubtitle.visible) {
        // The spacer sits inside the subtitle branch, so a hidden subtitle leaves no trailing 4dp
        // gap.
        Spacer(Modifier.height(titleSubtitleSpacer))
        val subtitle = barcodeFormattedData.subtitle
        val style = withShadow(LocalGalleroTheme.current.typography.body2, useCase.barcodeSubtitle)

        // Subtitle can use up to five lines before ellipsizing.
        Text(text = subtitle,
          color = useCase.barcodeSubtitle.color.colorOrPalette(),
          overflow = TextOverflow.Ellipsis,
          maxLines = 5,
          style = style)
      }
    }
  }
}
