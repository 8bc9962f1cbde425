/*
 * Draws one row of a barcode result list from a BarcodeFormattedData item and the sheet's
 * SheetContent styling. The row has three parts: a thumbnail, a text column that takes the
 * remaining width, and an optional trailing "x<count>" label. The thumbnail comes from one of
 * three sources, and the row keeps no state of its own, so everything is recomputed on each
 * composition. Turning on manual count change makes the row and thumbnail taller and adds a
 * plus/minus counter under the texts. The counter forwards the item's uuid to the caller's
 * callbacks.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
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
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

// One barcode row with its image, texts and optional counter.
@Composable
internal fun BarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (uuid: String) -> Unit,
    onMinusClick: (uuid: String) -> Unit,
    onCountClick: (uuid: String) -> Unit,
) {
  // The two heights match the 16dp padding on top and bottom plus the thumbnail size: 16 + 82 + 16
  // = 114 and 16 + 42 + 16 = 74. The row is never shorter than its thumbnail plus padding.
  val listItemMinHeight =
      if (manualCountChangeEnabled) 114.dp
      else 74.dp

  Surface(
      modifier = modifier.fillMaxWidth().heightIn(min = listItemMinHeight),
      color = config.sheetColor.colorOrPalette(),
  ) {
    Row(
        modifier =
            Modifier.padding(16.dp)
                .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
      val context = LocalContext.current

      // The larger thumbnail is used when the counter row adds height to the text column, so image
      // and texts stay about the same height.
      val barcodeThumbnailSize =
          if (manualCountChangeEnabled) 82.dp
          else 42.dp
      if (config.barcodeItemImageVisible) {
        // The branches are checked in order. Any non-empty value other than the "BARCODE_IMAGE"
        // marker goes to Coil as the image source. The marker means the picture is in
        // barcodeImageBitmap, and the marker itself is never passed to Coil. A null or empty
        // string, or the marker with a null bitmap, falls through to a plain filled box.
        when {
          !barcodeFormattedData.barcodeImage.isNullOrEmpty() &&
              barcodeFormattedData.barcodeImage != "BARCODE_IMAGE" -> {
            // The outline-coloured placeholder fills the slot while Coil loads the image.
            val request =
                ImageRequest.Builder(context = context)
                    .data(barcodeFormattedData.barcodeImage)
                    .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                    .build()
            AsyncImage(
                modifier =
                    Modifier.size(barcodeThumbnailSize)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
          }
          barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" &&
              barcodeFormattedData.barcodeImageBitmap != null ->
              Image(
                  modifier =
                      Modifier.size(barcodeThumbnailSize)
                          .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                  bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                  contentDescription = null,
                  contentScale = ContentScale.Fit,
              )
          else ->
              Box(
                  modifier =
                      Modifier.size(barcodeThumbnailSize)
                          .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                          .background(
                              color = paletteColor { sbColorSurfaceLow },
                              shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius),
                          )
              )
        }
        // This spacer only exists with the image, so when the image is hidden the texts start at
        // the row's padding edge.
        Spacer(modifier = Modifier.width(16.dp))
      }

      // weight(1f) gives this column all the width left after the thumbnail and the count label.
      // Long titles then ellipsize instead of pushing the label out of the row.
      Column(
          modifier = Modifier.fillMaxHeight().weight(1f),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
      ) {
        // Title and subtitle are each limited to one line and cut with an ellipsis. Each is shown
        // only if its own config says it is visible, so either may be missing without leaving a
        // gap.
        if (config.barcodeItemTitle.visible) {
          val title = barcodeFormattedData.title
          val titleColor = config.barcodeItemTitle.color.colorOrPalette()
          val titleStyle =
              withShadow(
                  typography = LocalGalleroTheme.current.typography.body1,
                  config = config.barcodeItemTitle,
              )
          Text(
              text = title,
              color = titleColor,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = titleStyle,
          )
          // The 4dp gap exists only when a title is drawn, so a lone subtitle sits at the top of
          // the column.
          Spacer(modifier = Modifier.height(4.dp))
        }

        if (config.barcodeItemSubtitle.visible) {
          val subtitle = barcodeFormattedData.subtitle
          val subtitleTextColor = config.barcodeItemSubtitle.color.colorOrPalette()
          val subtitleTextStyle =
              withShadow(
                  typography = LocalGalleroTheme.current.typography.caption2,
                  config = config.barcodeItemSubtitle,
              )
          Text(
              text = subtitle,
              color = subtitleTextColor,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
              style = subtitleTextStyle,
          )
        }
        // The counter is added below the texts. Each click callback receives this row's uuid,
        // which lets the caller find the item whose count should change.
        if (manualCountChangeEnabled) {
          Spacer(modifier = Modifier.height(6.dp))
          BarcodeListItemCounter(
              color = manualCountChangeColor,
              outlineColor = config.manualCountOutlineColor,
              count = barcodeFormattedData.count,
              uuid = barcodeFormattedData.uuid,
              onPlusClick = onPlusClick,
              onMinusClick = onMinusClick,
              onCountClick = onCountClick,
          )
        }
      }
      // showCounter does not depend on manualCountChangeEnabled, so the read-only label and the
      // editable counter can appear together.
      if (showCounter) {
        // The box is as tall as the thumbnail and aligns its content to BottomCenter. The label
        // therefore lines up with the bottom edge of the image, for example 42dp down from the top
        // padding.
        Box(
            modifier =
                Modifier.padding(
                        start = 16.dp,
                        end = 6.dp,
                    )
                    .height(barcodeThumbnailSize),
            contentAlignment = Alignment.BottomCenter,
        ) {

          // The label reuses the title's colour and title config, so it follows the title's
          // styling even when the title itself is hidden.
          val counterColor = config.barcodeItemTitle.color.colorOrPalette()
          val counterTextStyle =
              withShadow(
                  typography = LocalGalleroTheme.current.typography.subtitle2,
                  config = config.barcodeItemTitle,
              )
          // A count of 3 is shown as "x3".
          Text(
              text = "x${barcodeFormattedData.count}",
              color = counterColor,
              maxLines = 1,
              style = counterTextStyle,
          )
        }
      }
    }
  }
}
