package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.common.animation.AnimatedCheckMark
import io.gallero.sdk.ui_v2.common.animation.AnimatedWarningMark
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * A composable that displays a scanning completion overlay with an animated visual and optional message.
 *
 * It shows a success or warning icon based on the [showWarning] flag, applies the configured background color,
 * and optionally displays a configurable message.
 *
 * @param modifier The modifier to be applied to the overlay container.
 * @param config The configuration object for the overlay, including background color, icon color, and message visibility.
 * @param showWarning If true, shows a warning icon; otherwise, shows a success (checkmark) icon.
 */
@Composable
fun ScanCompletionOverlay(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: ScanCompletionOverlay,
    showWarning: Boolean = false,
) {
    // The background is chained after the caller's modifier, so passing a custom modifier replaces
    // the default fillMaxSize and the color covers only the size that modifier gives.
    Box(
        modifier = modifier
            .background(config.overlayBackgroundColor.colorOrPalette()),
        contentAlignment = Alignment.Center
    ) {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val iconColor = config.iconColor
            // The flag only swaps the icon; background, icon color and message stay the same in
            // both cases.
            if (showWarning) {
                AnimatedWarningMark(
                    modifier = Modifier.size(68.dp),
                    strokeWidth = 4.dp,
                    circleStrokeWidth = 4.dp,
                    iconColor = iconColor.colorOrPalette(),
                    circleFillColor = Color.Transparent,
                    circleStrokeColor = iconColor.colorOrPalette(),
                )

            } else {
                // Same 68 dp size and 4 dp strokes as the warning mark, so switching icons does
                // not shift the layout.
                AnimatedCheckMark(
                    modifier = Modifier.size(68.dp),
                    strokeWidth = 4.dp,
                    circleStrokeWidth = 4.dp,
                    iconColor = iconColor.colorOrPalette(),
                    circleFillColor = Color.Transparent,
                    circleStrokeColor = iconColor.colorOrPalette(),
                )
            }


            // The spacer sits inside this check, so a hidden message leaves no 16 dp gap and the
            // icon alone is centered in the box.
            if (config.message.visible) {
                Spacer(Modifier.height(16.dp))
                Text(
                    text = config.message.text.textValue(),
                    color = config.message.color.colorOrPalette(),
                    style = MaterialTheme.typography.body2
                )
            }
        }

    }
}
