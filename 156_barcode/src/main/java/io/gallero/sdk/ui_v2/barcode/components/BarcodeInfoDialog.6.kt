/*
 * Draws a grey skeleton of the dialog's top section: a square image block beside a column of two
 * full-width header bars and one short detail bar. Every block is filled with the single brush
 * that ShimmerAnimation hands to its content lambda, so the blocks shimmer together. The caller's
 * modifier sizes and places the outer row.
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

/**
 * Fixed sizes for the skeleton. The column stacks 24 + 8 + 24 + 12 + 16 = 84dp, slightly taller
 * than the 80dp image, and both are aligned to the top.
 */
private val imageSize = 80.dp
private val imageMargin = 16.dp
private val placeholderHeaderTextHeight = 24.dp
private val placeholderHeaderTextSpacer = 8.dp
private val placeholderTextHeight = 16.dp
private val titleSubtitleSpacer = 12.dp
/**
 * One shape shared by every block, so all corners get the same 4dp rounding.
 */
private val roundedCornersShape = RoundedCornerShape(4.dp)

// Shimmering placeholder shown at the top of the dialog while content is loading.
@Composable
internal fun ProgressTop(modifier: Modifier) {
    // The brush comes from this wrapper, so each block must be built inside the lambda to use it.
    ShimmerAnimation(paletteColor { it.sbColorOnSurfaceVariant }) { shimmerBrush ->
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Image placeholder
            Box(
                modifier = Modifier
                    .size(imageSize)
                    .clip(roundedCornersShape)
                    .background(shimmerBrush)
            )
            // Clip comes before background in each block's modifier chain, so the brush fills only
            // the rounded shape.
            Spacer(modifier = Modifier.width(imageMargin))
            // Weight 1f gives the column the row width left after 96dp (image plus margin); a
            // 360dp row leaves 264dp.
            Column(
                modifier = Modifier.weight(weight = 1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header placeholders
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
                // 30% of the column width, about 79dp when the column is 264dp.
                Spacer(modifier = Modifier.height(titleSubtitleSpacer))

                // Text placeholder for details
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
