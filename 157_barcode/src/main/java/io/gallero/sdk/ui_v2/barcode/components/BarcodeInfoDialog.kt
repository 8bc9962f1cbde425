/*
 * Builds the barcode result dialog in three states (loaded info, error and loading) by handing
 * state-specific button styles, a divider color and top and bottom content slots to one private
 * skeleton. The skeleton draws a white card with a gradient border and stacks the slots and
 * fixed-height bottom strips inside a single Box, so later children paint over earlier ones. When
 * hosted in a dialog window it also sets the window's dim amount after composition. The three
 * previews render each state with default configurations and a sample barcode record.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants

/**
 * Loading state: the top slot is an empty lambda, so only the progress content built from config
 * fills the card, while the button styles and divider color come from useCase.barcodeInfoMapping
 * rather than from config.
 */
@Composable
fun BarcodeInfoDialogLoading(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    useCase: SingleScanningMode
) {
    BarcodeInfoDialogSkeleton(
        modifier,
        useCase.barcodeInfoMapping.errorState.cancelButton,
        useCase.barcodeInfoMapping.errorState.retryButton,
        { },
        {
            ProgressBottom(it, config)
        },
        useCase.barcodeInfoMapping.dividerColor,
        false
    )
}

/**
 * Error state: both button styles, the divider color and the error content all come from config,
 * and the two callbacks pass straight through to the error bottom content.
 */
@Composable
fun BarcodeInfoDialogError(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    discardClick: () -> Unit,
    retryClick: () -> Unit,
) {
    BarcodeInfoDialogSkeleton(
        modifier,
        config.errorState.cancelButton,
        config.errorState.retryButton,
        {
            ErrorTop(it, config)
        },
        {
            ErrorBottom(it, config.errorState, discardClick, retryClick)
        },
        config.dividerColor,
        true
    )
}

/**
 * Success state: the top slot shows the formatted barcode data, and the bottom slot wires
 * closeClick and submitClick to the buttons styled by useCase.
 */
@Composable
fun BarcodeInfoDialog(
    modifier: Modifier = Modifier.fillMaxWidth(),
    useCase: SingleScanningMode,
    data: BarcodeFormattedData,
    closeClick: () -> Unit,
    submitClick: () -> Unit
) {
    BarcodeInfoDialogSkeleton(
        modifier,
        useCase.cancelButton,
        useCase.submitButton,
        {
            TopBarcodeInfo(it, useCase, data)
        },
        {
            BottomBarcodeInfo(it, useCase, closeClick, submitClick)
        },
        useCase.dividerColor,
        true
    )
}

/**
 * The two button styles feed only the colors of the border gradient, and both slots receive one
 * shared modifier that pins them to the bottom with 16dp side and bottom padding.
 */
@Composable
private fun BarcodeInfoDialogSkeleton(
    modifier: Modifier,
    cancelButton: ButtonStyle,
    submitButton: ButtonStyle,
    topContent: (@Composable (contentModifier: Modifier) -> Unit)?,
    bottomContent: @Composable (contentModifier: Modifier) -> Unit,
    dividerColor: Color,
    dismissBySwipe: Boolean
) {
    (LocalView.current.parent as? DialogWindowProvider)?.window?.let {
        // The as? cast yields null when the view is not inside a dialog window, so the dim is then
        // never touched; SideEffect applies it after each successful composition.
        SideEffect {
            with(it.attributes) {
                dimAmount = defaultDialogWindowDim
            }
        }
    }
    val interactionSource = remember { MutableInteractionSource() }

    // The gradient from the cancel to the submit background is painted first, then 1dp of padding
    // and a white fill, which leaves a 1dp gradient border around the rounded card.
    Column(
        modifier = modifier
            .background(
                brush = Brush.linearGradient(listOf(cancelButton.bgColor, submitButton.bgColor)),
                shape = roundedCornersShape
            )
            .padding(all = 1.dp)
            .background(
                color = Color.White,
                shape = roundedCornersShape
            )
    ) {
        // IntrinsicSize.Min sizes this Box to its children's minimum intrinsic height, so the
        // content slots decide how tall the card is.
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Min),
        ) {
            val contentModifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = dialogPadding, end = dialogPadding, bottom = dialogPadding)

            // Strip in dividerColor covering the bottom 72dp of the card.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .height(bottomZoneHeight)
                    .fillMaxWidth()
                    .background(dividerColor)
            ) {}

            // A 73dp column (72 + 1) aligned to the bottom, where the weighted white box takes the
            // remaining 72dp and the 1dp divider line sits at the very bottom.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(bottomZoneHeight + bottomZoneDividerHeight)
            ) {
                Box(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth()
                        .weight(1f)
                ) {}
                Box(
                    modifier = Modifier
                        .background(dividerColor)
                        .fillMaxWidth()
                        .height(bottomZoneDividerHeight)
                ) {}
            }

            bottomContent(contentModifier)

            // The top slot is composed last, so it paints above the bottom strips, and a null slot
            // is skipped.
            if (topContent != null) {
                topContent(contentModifier)
            }
        }
    }
}

@Preview
@Composable
fun BarcodeInfoDialogPreview1() {
    BarcodeInfoDialog(
        useCase = SingleScanningMode.default,
        data = barcodeFormattedData,
        closeClick = { },
        submitClick = { }
    )
}

@Preview
@Composable
fun BarcodeInfoDialogPreview2() {
    BarcodeInfoDialogError(
        modifier = Modifier.fillMaxWidth(),
        config = BarcodeInfoMapping.default,
        discardClick = { },
        retryClick = { }
    )
}

@Preview
@Composable
fun BarcodeInfoDialogPreview3() {
    BarcodeInfoDialogLoading(
        modifier = Modifier.fillMaxWidth(),
        useCase = SingleScanningMode.default,
        config = BarcodeInfoMapping.default
    )
}

private const val dialogTitleMaxLines = 2
private const val dialogSubtitleMaxLines = 5

private val dialogPadding = 16.dp

private val imageSize = 70.dp
private val imageMargin = 16.dp

private val bottomZoneHeight = 72.dp
private val bottomZoneDividerHeight = 1.dp

private val placeholderHeaderTextHeight = 22.dp
private val placeholderHeaderTextSpacer = 4.dp
private val placeholderTextHeight = 16.dp

private val titleSubtitleSpacer = 6.dp

private val progressSize = 21.dp
private val progressPadding = 6.dp

private val buttonSpacer = 8.dp

private val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

/**
 * Sample record used only by the first preview.
 */
private val barcodeFormattedData = BarcodeFormattedData(
    "uid",
    "Very important barcode",
    "Some not very long barcode text",
    "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png",
    null
)
