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
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.paletteColor

// Shimmering placeholder for an AR tracking barcode item: image, title and subtitle stand-ins.
@Composable
fun ArTrackingBarcodeViewPlaceholder (
        modifier: Modifier = Modifier,
        config: BarcodeItemConfiguration,
        isSelected: Boolean
) {
    val subtitleConfig : StyledText = if (isSelected) config.subtitleSelected else config.subtitleDeselected
    val titleConfig : StyledText = if (isSelected) config.titleSelected else config.titleDeselected
    val imageSize = remember(subtitleConfig.visible, titleConfig.visible) {
        // The image block is small when exactly one of title and subtitle is visible, and big when
        // both or neither are. For example, a visible title with a hidden subtitle gives true xor
        // false, so imageSizeSmall is used. The result is recomputed only when one of the two
        // visibility flags changes.
        if (subtitleConfig.visible xor titleConfig.visible) imageSizeSmall else imageSizeBig
    }

    // A lone title block is 2dp taller, at 24dp, than one that shares the column with a subtitle.
    val titleHeight = remember(subtitleConfig.visible) {
        if (subtitleConfig.visible) 22.dp else 24.dp
    }

    val itemBgColor = if (isSelected) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()

    // The shape is cached under isSelected alone, so a new config with the same isSelected value
    // keeps the shape built earlier.
    val itemCornerRadiusShape = remember(isSelected) {
        val cornerRadiusValue = if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius
        RoundedCornerShape(cornerRadiusValue.toFloat().dp)
    }

    val itemStrokeColor = if (isSelected) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()

    val itemStrokeWidth = (if (isSelected) config.backgroundSelected.strokeWidth else config.backgroundDeselected.strokeWidth).toFloat().dp

    val radiusInt = if (isSelected) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius
    // Inner blocks get a corner radius 2 smaller than the outer shape, floored at 0. A radius of
    // 10 gives 8dp, and a radius of 1 gives 0dp, so the blocks never take a negative radius.
    val innerCornerRadius = (radiusInt - 2).coerceAtLeast(0.0).toFloat().dp

    // In the modifier chain below, the shadow is drawn unclipped before the clip so it shows
    // outside the rounded shape. Padding comes last, so it insets only the child blocks.
    ShimmerAnimation(paletteColor { it.sbColorOnSurfaceVariant }) { animationBrush ->
        Row(
                modifier = modifier
                        .shadow(elevation = 8.dp, shape = itemCornerRadiusShape, clip = false)
                        .background(itemBgColor, itemCornerRadiusShape)
                        .border(itemStrokeWidth, itemStrokeColor, itemCornerRadiusShape)
                        .clip(itemCornerRadiusShape)
                        .padding(itemPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
        ) {
            if (config.imageVisible) {
                Row(
                        verticalAlignment = Alignment.Top
                ) {
                    PlaceholderObject(
                            modifier = Modifier.size(imageSize),
                            brush = animationBrush,
                            cornerRadius = innerCornerRadius
                    )
                    // The 8dp gap after the image appears only when a text block follows it.
                    if (subtitleConfig.visible or titleConfig.visible) {
                        Spacer(Modifier.width(8.dp))
                    }
                }
            }
            Column {
                if (titleConfig.visible) {
                    PlaceholderObject(
                            modifier = Modifier
                                    .height(titleHeight)
                                    .width(160.dp),
                            brush = animationBrush,
                            cornerRadius = innerCornerRadius
                    )
                }
                if (subtitleConfig.visible) {
                    // The 4dp gap separates the title from the subtitle and is left out when the
                    // subtitle stands alone.
                    if (titleConfig.visible) {
                        Spacer(Modifier.height(4.dp))
                    }
                    PlaceholderObject(
                            modifier = Modifier
                                    .height(16.dp)
                                    .width(60.dp),
                            brush = animationBrush,
                            cornerRadius = innerCornerRadius
                    )
                }
            }

            if (titleConfig.visible || subtitleConfig.visible) {
                // The chevron shows whenever any text block is present and takes its tint from the
                // title color of the current selection state.
                Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(chevronSize), tint = titleConfig.color.colorOrPalette())
            }
        }
    }
}
