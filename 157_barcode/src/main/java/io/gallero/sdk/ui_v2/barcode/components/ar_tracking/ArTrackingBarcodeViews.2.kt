/*
 * Draws a shimmering skeleton of an AR-tracked barcode item, shaped like the real item it stands
 * in for. The single composable reads either the selected or the deselected half of a
 * BarcodeItemConfiguration, sizes its blocks by which of title and subtitle are visible, and
 * paints every block with the one brush that ShimmerAnimation supplies, so all blocks pulse
 * together. The layout follows the item: an optional image block, a column of title and subtitle
 * bars, then a chevron.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.paletteColor

/**
 * Shimmering placeholder for a barcode item, shaped like the item it stands in for.
 */
@Composable
fun ArTrackingBarcodeViewPlaceholder(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    isSelected: Boolean
) {
    val subtitleConfig = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val titleConfig = if (isSelected) config.titleSelected else config.titleDeselected
    // remember is keyed on both visibility flags, so the size is chosen again whenever either
    // changes.
    val imageSize = remember(subtitleConfig.visible, titleConfig.visible) {
        // The small image is used when exactly one text line is shown. For example, title visible
        // and subtitle hidden gives true xor false = true, so imageSizeSmall; both visible or both
        // hidden gives imageSizeBig.
        if (subtitleConfig.visible xor titleConfig.visible) {
            imageSizeSmall
        } else {
            imageSizeBig
        }
    }
    val titleHeight = remember {
        // This reads the selected subtitle setting whatever isSelected is: 22 dp when it is
        // visible, 24 dp otherwise.
        if (config.subtitleSelected.visible) {
            22.dp
        } else {
            24.dp
        }
    }
    // Unlike the shape below, the colors are not remembered, so they are re-read on every
    // recomposition.
    val itemBgColor =
        if (isSelected) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()

    // Keyed on isSelected and config, so the corner radius follows the current selection state.
    val itemCornerRadiusShape = remember(isSelected, config) {
        RoundedCornerShape(
            if (isSelected) config.backgroundSelected.cornerRadius.dp
            else config.backgroundDeselected.cornerRadius.dp
        )
    }

    val itemStrokeColor =
        if (isSelected) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()

    val itemStrokeWidth =
        if (isSelected) config.backgroundSelected.strokeWidth.dp else config.backgroundDeselected.strokeWidth.dp

    val phCornerRadius = if (isSelected) config.backgroundSelected.cornerRadius
    else config.backgroundDeselected.cornerRadius
    // The inner blocks get a radius 2 smaller than the item, floored at zero. For example, 10.0
    // gives 8 dp, while 1.0 gives -1, which is coerced to 0 dp.
    val innerCornerRadius = (phCornerRadius - 2).coerceAtLeast(0.0).toFloat().dp

    // The shimmer tint is built from the palette's primary base color and alpha, with buildAlpha
    // 1.0f.
    ShimmerAnimation(paletteColor {
        galleroColor(
            buildAlpha = 1.0f,
            it.primary.components.base.value,
            it.primary.components.alpha.value
        )
    }) { brush ->
        Row(
            modifier = modifier
                .run {
                    // Only opaque items cast a shadow
                    if (itemBgColor.alpha == 1.0f) {
                        // The shadow comes first in the chain, so it is drawn beneath the fill.
                        // With clip = false it is not cut off; the later clip only bounds the
                        // content drawn after it.
                        this.shadow(8.dp, itemCornerRadiusShape, clip = false)
                    } else {
                        this
                    }
                }
                .background(itemBgColor, itemCornerRadiusShape)
                .border(itemStrokeWidth, itemStrokeColor, itemCornerRadiusShape)
                .clip(itemCornerRadiusShape)
                .padding(itemPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer is added only when some text follows, so an image shown alone leaves no
            // trailing gap.
            if (config.imageVisible) {
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    PlaceholderObject(
                        brush = brush,
                        cornerRadius = innerCornerRadius,
                        modifier = Modifier.size(imageSize)
                    )
                    if (subtitleConfig.visible || titleConfig.visible) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                if (titleConfig.visible) {
                    PlaceholderObject(
                        brush = brush,
                        cornerRadius = innerCornerRadius,
                        modifier = Modifier
                            .height(titleHeight)
                            .width(160.dp)
                    )
                }
                // The 4 dp gap appears only between the two bars, never above a lone subtitle.
                if (subtitleConfig.visible) {
                    if (titleConfig.visible) {
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    PlaceholderObject(
                        brush = brush,
                        cornerRadius = innerCornerRadius,
                        modifier = Modifier
                            .height(16.dp)
                            .width(60.dp)
                    )
                }
            }
            // The chevron appears whenever any text line is shown. It always takes the title
            // color, even when only the subtitle is visible.
            if (titleConfig.visible || subtitleConfig.visible) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(chevronSize),
                    tint = titleConfig.color.colorOrPalette(),
                )
            }
        }
    }
}
