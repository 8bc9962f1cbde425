/*
 * Draws a loading placeholder laid out as a row: a square box on the left and a column of three
 * bars on the right. ShimmerAnimation paints every piece with the brush it hands to the lambda,
 * using a color from the palette. All sizes and the corner shape come from the private constants
 * at the end.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.paletteColor

// Shimmering placeholder shown in place of the image, title and subtitle while loading
@Composable
private fun ProgressTop(modifier: Modifier) {
    ShimmerAnimation(color = paletteColor { progressTopShimmerColor }) { shimmerBrush ->
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // This box stands in for the image as a fixed 128 dp square. It clips before setting
            // the background so the brush fills only the rounded shape.
            Box(
                modifier = Modifier
                    .size(imageSize)
                    .clip(roundedCornersShape)
                    .background(shimmerBrush)
            )
            Spacer(modifier = Modifier.width(imageMargin))
            // weight(1f) comes from the enclosing Row and gives the column all the width left
            // after the image and its margin. For example, a 360 dp row with no padding leaves 360
            // − 128 − 16 = 216 dp.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This is the first of two full-width header bars. Each is 20 dp tall, and they
                // are 32 dp apart.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(placeholderHeaderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush)
                )
                Spacer(modifier = Modifier.height(placeholderHeaderTextSpacer))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(placeholderHeaderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush)
                )
                Spacer(modifier = Modifier.height(titleSubtitleSpacer))
                // The last bar spans 30% of the column width, so 0.3 × 216 ≈ 65 dp in the example
                // above.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.3f)
                        .height(placeholderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush)
                )
            }
        }
    }
}

/**
 * The column stacks 20 + 32 + 20 + 8 + 16 = 96 dp, which is less than the 128 dp image. The
 * top-aligned row therefore takes its height from the image.
 */
private val imageMargin = 16.dp
private val imageSize = 128.dp
private val placeholderHeaderTextHeight = 20.dp
private val placeholderHeaderTextSpacer = 32.dp
private val placeholderTextHeight = 16.dp
private val titleSubtitleSpacer = 8.dp
private val roundedCornersShape = RoundedCornerShape(8.dp)
