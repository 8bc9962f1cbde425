/*
 * Lays out the camera intro's top bar inside a constrained box: an optional centred title, and a
 * done button pinned to the right edge that dismisses the intro. Each child writes its rendered
 * width into remembered state, and the title uses the button's width to cap its own width and to
 * shift itself left. Widths start at zero, so the first layout ignores the button, and the
 * corrected layout follows on the recomposition that the measured values trigger.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.GalleroResponsiveText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.configuration.IntroductionScreenConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

internal class CameraIntroductionBoxContent(
    private val config: IntroductionScreenConfiguration,
    private val onIntroDialogDismiss: () -> Unit
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val containerWidth = scope.maxWidth
        // Pixel sizes from the layout callbacks are converted to dp with this density, and the
        // callbacks are remembered keyed on it, so a new lambda is built only when density
        // changes.
        val density = LocalDensity.current
        // These widths are written from layout callbacks and read during composition, so each
        // measured change recomposes the title.
        val buttonWidth = remember { mutableStateOf(0.dp) }
        val titleWidth = remember { mutableStateOf(0.dp) }

        // The title is centred in the box and shifted left just enough
        // not to overlap the done button
        if (config.title.visible) {
            // The offset moves the title left by (buttonWidth + 8dp) minus the free space on each
            // side of it, and never right. With a 360dp box, an 80dp button and a 200dp title, 88
            // - 80 shifts it 8dp; a 100dp title gives 88 - 130, which is clamped to 0.
            GalleroResponsiveText(
                modifier = scope
                    .run {
                        // Caps the title at the box width less the button and an 8dp gap, e.g. 360
                        // - 80 - 8 = 272dp, so longer text ends in an ellipsis.
                        Modifier
                            .widthIn(
                                max = containerWidth - buttonWidth.value - 8.dp
                            )
                            .align(Alignment.Center)
                    }
                    .then(
                        Modifier.onGloballyPositioned(
                            remember(density) {
                                { coordinates ->
                                    titleWidth.value = with(density) { coordinates.size.width.toDp() }
                                }
                            }
                        )
                    )
                    .offset(
                        x =
                            -maxOf(
                                0.dp,
                                (buttonWidth.value + 8.dp) - ((containerWidth - titleWidth.value) / 2)
                            ),
                        y = 0.dp
                    ),
                text = config.title.textValue(),
                textColor = config.title.color.colorOrPalette(),
                alignment = TextAlign.Center,
                textStyle = LocalGalleroTheme.current.typography.h3.withShadow(config.title),
                overflow = TextOverflow.Ellipsis
            )
        }
        // The button is drawn whether or not the title is visible. It is capped at 110dp, uses 4dp
        // side padding with the default vertical button padding, and runs onIntroDialogDismiss on
        // click.
        GalleroButton(
            modifier = scope
                .run {
                    Modifier
                        .align(Alignment.CenterEnd)
                        .widthIn(max = 110.dp)
                        .align(Alignment.CenterEnd)
                }
                .then(
                    Modifier.onGloballyPositioned(
                        remember(density) {
                            { coordinates ->
                                buttonWidth.value = with(density) { coordinates.size.width.toDp() }
                            }
                        }
                    )
                ),
            buttonConfiguration = config.topBarDoneButton,
            padding = PaddingValues(
                start = 4.dp,
                top = ButtonDefaults.ContentPadding.calculateTopPadding(),
                end = 4.dp,
                bottom = ButtonDefaults.ContentPadding.calculateBottomPadding()
            ),
            onClick = onIntroDialogDismiss
        )
    }
}
