package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Skeleton used to display the content of the barcode info dialog.
 *
 * @param modifier The modifier to be applied to this [BarcodeInfoDialogSkeleton].
 * @param cancelButton The configuration for the cancel button.
 * @param retryButton The configuration for the retry button.
 * @param topContent The content to be displayed at the top of the skeleton.
 * @param bottomContent The content to be displayed at the bottom of the skeleton.
 * @param dividerColor The color of the divider between the top and the bottom content.
 * @param canHideBottomZone Whether the bottom zone can be hidden when both buttons are not visible.
 */
@Composable
internal fun BarcodeInfoDialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    retryButton: ButtonConfiguration,
    topContent: @Composable (Modifier) -> Unit,
    bottomContent: @Composable (Modifier) -> Unit,
    dividerColor: GalleroColor,
    canHideBottomZone: Boolean = false,
) {
    // The clip is applied after the caller's modifier, so every child, including the divider's
    // background, is cut to the rounded corners.
    Column(
        modifier = modifier
            .clip(roundedCornersShape)
    ) {
        topContent(
            Modifier
                .fillMaxWidth()
                .padding(dialogPadding),
        )
        // The bottom zone is dropped only when the caller opts in and neither button is visible;
        // with the default false, the divider and bottom content stay even when both buttons are
        // hidden.
        val hideBottomZone =
            canHideBottomZone && !cancelButton.visible && !retryButton.visible
        if (!hideBottomZone) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomZoneDividerHeight)
                    .background(dividerColor.colorOrPalette()),
            )
            // Padding follows height, so it eats into the fixed bottomZoneHeight.
            bottomContent(
                Modifier
                    .height(bottomZoneHeight)
                    .fillMaxWidth()
                    .padding(dialogPadding),
            )
        }
    }
}
