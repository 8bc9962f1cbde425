/*
 * Draws a loading skeleton for one barcode list row in Compose, and its size depends on whether
 * manual count change is on. PlaceholderBarcodeListCell reads the sheet color, image visibility
 * and font sizes from a SheetContent. It wraps the image block and the text block each in its own
 * ShimmerAnimation, using sbColorOutline as the animation background. Two private modifiers build
 * the bar shapes. Each one clips to a spacingXS rounded corner and draws a matching 1 dp outline,
 * and both are composed because they read paletteColor during composition.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.paletteColor

// Loading placeholder for a barcode list cell: a shimmering image area and text bars.
@Composable
fun PlaceholderBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    manualCountChangeEnabled: Boolean
) {
    // The minimum row height grows from 74 dp to 114 dp with manual count change on, which makes
    // room for the 82 dp image placeholder and the extra count box.
    val height: Dp = if (manualCountChangeEnabled) 114.dp else 74.dp

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = height),
        color = config.sheetColor.colorOrPalette()
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val imageSize: Dp = if (manualCountChangeEnabled) 82.dp else 42.dp
            // When item images are hidden, the image shimmer and its 16 dp spacer are both
            // skipped, so the text bars start right after the 16 dp row padding.
            if (config.barcodeItemImageVisible) {
                ShimmerAnimation(
                    animationBackgroundColor = paletteColor { sbColorOutline }
                ) {
                    Box(
                        modifier = Modifier.shimmerImagePlaceholder(size = imageSize)
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }
            // With manual count off, 40 dp is reserved at the row's end. With it on, the padding
            // is zero because the count placeholder box takes the end of the row.
            val paddingEnd: Dp = if (manualCountChangeEnabled) 0.dp else 40.dp

            ShimmerAnimation(
                animationBackgroundColor = paletteColor { sbColorOutline }
            ) {
                // heightIn(min = imageSize) keeps the text block at least as tall as the image
                // square, for example 82 dp with manual count on and 42 dp without, so both
                // shimmer blocks line up.
                Row(
                    modifier = Modifier
                        .padding(end = paddingEnd)
                        .heightIn(min = imageSize)
                ) {
                    // weight(1f) gives the column all the width left over by the count
                    // placeholder, so the 0.8 and 0.6 width fractions are measured against that
                    // remainder.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Box(
                            modifier = Modifier.shimmerTextPlaceholder(
                                widthFraction = 0.8f,
                                fontSize = config.itemTitleFontSize
                            )
                        )
                        Spacer(modifier = Modifier.height(spacingSM))
                        Box(
                            modifier = Modifier.shimmerTextPlaceholder(
                                widthFraction = 0.6f,
                                fontSize = config.itemSubtitleFontSize
                            )
                        )
                        // Without manual count, a third subtitle-sized bar is added, so the column
                        // shows three bars instead of two.
                        if (!manualCountChangeEnabled) {
                            Spacer(modifier = Modifier.height(spacingSM))
                            Box(
                                modifier = Modifier.shimmerTextPlaceholder(
                                    widthFraction = 0.6f,
                                    fontSize = config.itemSubtitleFontSize
                                )
                            )
                        }
                    }

                    if (manualCountChangeEnabled) {
                        Spacer(modifier = Modifier.width(16.dp))

                        // Only sizeFraction is passed here, so the box fills 20% of the available
                        // size. Its semantics merge descendants and report it as a collection item
                        // at row 0 spanning two rows and one column.
                        Box(
                            modifier = Modifier
                                .shimmerTextPlaceholder(
                                    sizeFraction = 0.2f,
                                    fontSize = config.itemTitleFontSize
                                )
                                .semantics(mergeDescendants = true) {
                                    collectionItemInfo = CollectionItemInfo(
                                        rowIndex = 0,
                                        rowSpan = 2,
                                        columnIndex = 0,
                                        columnSpan = 1
                                    )
                                })
                    }
                }
            }
        }
    }
}

/**
 * Makes a square of the given size and clips it. The border uses the same spacingXS corner shape
 * as the clip, so the outline follows the rounded edge.
 */
private fun Modifier.shimmerImagePlaceholder(size: Dp) = composed {
    paletteColor { sbColorOutline }.let { animationBackgroundColor ->
        this
            .size(size)
            .clip(RoundedCornerShape(spacingXS))
            .border(
                border = BorderStroke(1.dp, animationBackgroundColor),
                shape = RoundedCornerShape(spacingXS)
            )
    }
}

/**
 * At most one fraction applies, and widthFraction wins if both are given. The bar height treats
 * the font size value as dp, so a value of 16 gives a 16 dp bar. With no fontSize, the height
 * falls back to barcodeListCellTextHeight.
 */
private fun Modifier.shimmerTextPlaceholder(
    widthFraction: Float? = null,
    sizeFraction: Float? = null,
    fontSize: GalleroFontSize? = null
) = composed {
    this
        .then(
            when {
                widthFraction != null -> Modifier.fillMaxWidth(widthFraction)
                sizeFraction != null -> Modifier.fillMaxSize(sizeFraction)
                else -> Modifier
            }
        )
        .then(
            fontSize?.let { Modifier.height(it.value.dp) }
                ?: Modifier.height(barcodeListCellTextHeight)
        )
        .clip(RoundedCornerShape(spacingXS))
        .border(
            border = BorderStroke(
                1.dp,
                paletteColor { sbColorOutline }
            ),
            shape = RoundedCornerShape(spacingXS)
        )
}
