/*
 * Draws a round toggle button at the bottom centre of a fixed-height strip, with an optional count
 * badge over the button's top-left corner. BottomSheetToggleButton takes its visibility and
 * colours from a BadgedButton config and its count from a State<Int>. Because it reads the count
 * through that State, the composable recomposes when the count changes. The two previews pass the
 * multiple-scanning sheet's list button config with a one-digit and a two-digit count, which shows
 * both badge shapes.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

private val buttonSize = 66.dp
private val buttonBottomPadding = 40.dp
/**
 * The outer Box always takes this height. With 40 dp bottom padding and a 66 dp button, the
 * button's top sits 130 - 40 - 66 = 24 dp below the strip's top.
 */
val bottomSheetToggleButtonLayoutHeight = 130.dp

/**
 * At 50 percent each end becomes a half circle, so a badge that is wider than it is tall becomes a
 * pill.
 */
private val OvalShape = RoundedCornerShape(percent = 50)

@Composable
fun BottomSheetToggleButton(
    modifier: Modifier = Modifier,
    config: BadgedButton,
    counter: State<Int>,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomSheetToggleButtonLayoutHeight)
            .padding(bottom = buttonBottomPadding),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // This Box wraps the button, so the badge's TopStart alignment is measured from the
        // button's corner, not from the whole strip.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // When the config is hidden, nothing is drawn, but the outer Box still reserves its
            // full height.
            if (config.visible) {
                IconButton(
                    onClick = onClick,
                    modifier = Modifier
                        .size(buttonSize)
                        .clip(CircleShape)
                        .background(config.backgroundColor.colorOrPalette(), CircleShape),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_bottom_sheet_toggle_icon),
                        contentDescription = null,
                        tint = config.foregroundColor.colorOrPalette(),
                    )
                }

                // A count of zero or less shows no badge.
                if (counter.value > 0) {
                    // Single digits fit a circle, longer counts need the wider oval
                    val badgeShape = if (counter.value <= 9) CircleShape else OvalShape

                    // The 6.5 dp horizontal padding widens the badge around its text. With no
                    // vertical padding, its height follows the text line, so a count like 33 comes
                    // out wider than tall.
                    Box(
                        modifier = Modifier
                            .clip(badgeShape)
                            .background(
                                config.badgeBackgroundColor.colorOrPalette(),
                                badgeShape,
                            )
                            .padding(horizontal = 6.5.dp)
                            .align(Alignment.TopStart),
                        contentAlignment = Alignment.Center,
                    ) {
                        // maxLines keeps large counts on one line, so extra digits widen the oval
                        // instead of wrapping.
                        Text(
                            text = "${counter.value}",
                            color = config.badgeForegroundColor.colorOrPalette(),
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.h3,
                        )
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFC3C3C3)
@Composable
private fun BottomSheetToggleButtonPreview() {
    val listButton = MultipleScanningMode().sheet.listButton
    // A value of 7 exercises the circle badge.
    val counter = remember { mutableStateOf(7) }

    BottomSheetToggleButton(
        config = listButton,
        counter = counter,
        onClick = {}
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFC3C3C3)
@Composable
private fun BottomSheetToggleButtonPreviewBigCount() {
    val listButton = MultipleScanningMode().sheet.listButton
    // A value of 33 has two digits, so it exercises the oval badge.
    val counter = remember { mutableStateOf(33) }

    BottomSheetToggleButton(
        config = listButton,
        counter = counter,
        onClick = {}
    )
}
