/*
 * Draws a rounded square whose size is fixed when the instance is built and whose fill is the
 * brush passed in on each composition.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

import io.gallero.sdk.ui_v2.common.Constants

internal class PlaceholderBarcodeImage(
    private val imageSize: Dp
) {

    @Composable
    operator fun invoke(brush: Brush) {
        // The clip comes before the background, so the brush fills only the rounded shape and not
        // the full square behind it.
        Box(
            modifier = Modifier
                .size(imageSize)
                .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                .background(brush)
        )
    }
}
