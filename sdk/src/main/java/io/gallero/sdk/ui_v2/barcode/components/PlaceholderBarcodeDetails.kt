/*
 * Lays out placeholder bars that mirror the parts of a barcode item the sheet configuration turns
 * on: a full-width title bar, a short subtitle bar and a larger count-control block. All bars
 * share one brush, and each bar is drawn only when its setting is on.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants

internal class PlaceholderBarcodeDetails(
    private val endPadding: Dp,
    private val imageSize: Dp,
    private val config: SheetContent,
    private val manualCountChangeEnabled: Boolean,
) {

    @Composable
    operator fun invoke(shimmerBrush: Brush) {
        // The height is fixed to imageSize, so when all three bars show (16 + 4 + 16 + 6 + 40 = 82
        // dp) any imageSize below 82 dp gives the bars less room than they need.
        Column(
            modifier = Modifier
                .padding(end = endPadding)
                .height(imageSize)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (config.barcodeItemTitle.visible) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        .background(shimmerBrush)
                )
                // This 4 dp gap follows the title even when neither a subtitle nor a count block
                // comes after it.
                Spacer(Modifier.height(4.dp))
            }

            if (config.barcodeItemSubtitle.visible) {
                Box(
                    Modifier
                        .width(57.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        .background(shimmerBrush)
                )

                // The 6 dp gap is added only when the count block below will also be drawn, so a
                // subtitle shown on its own has no trailing space.
                if (manualCountChangeEnabled) {
                    Spacer(Modifier.height(6.dp))
                }
            }

            // Without a subtitle, this block sits directly under the title's 4 dp spacer, or at
            // the top of the column when the title is hidden too.
            if (manualCountChangeEnabled) {
                Box(
                    Modifier
                        .width(120.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        .background(shimmerBrush)
                )
            }
        }
    }
}
