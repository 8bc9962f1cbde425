/*
 * Builds the loading and error states of a barcode info dialog as composables that both hand off
 * to BarcodeInfoDialogSkeleton. Each passes cancel and retry buttons, a divider color, a flag
 * saying whether the bottom zone may be hidden, and lambdas that take a Modifier and draw the top
 * and bottom areas. The loading state draws progress content, while the error state draws error
 * content whose bottom part carries the discard and retry callbacks. File-private dimension values
 * and a shared rounded shape sit alongside them.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants

/**
 * Line limit of 2 for the dialog title text.
 */
private const val dialogTitleMaxLines = 2

/**
 * Line limit of 5 for the subtitle, allowing longer text than the title.
 */
private const val dialogSubtitleMaxLines = 5

private val dialogPadding = 16.dp

private val imageSize = 70.dp
private val imageMargin = 16.dp

/**
 * The bottom zone has a fixed height of 72dp, and its divider has a separate 1dp height.
 */
private val bottomZoneHeight = 72.dp
private val bottomZoneDividerHeight = 1.dp

private val placeholderHeaderTextHeight = 22.dp
private val placeholderHeaderTextSpacer = 4.dp
private val placeholderTextHeight = 16.dp
private val titleSubtitleSpacer = 6.dp

private val progressSize = 21.dp
private val progressPadding = 6.dp

private val buttonSpacer = 8.dp

/**
 * The corner radius comes from Constants.Ui.defaultCornerRadius, so this shape follows any change
 * made there.
 */
private val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

/**
 * A fixed BarcodeFormattedData built from literal strings, with null passed by position as its
 * last argument.
 */
private val barcodeFormattedData = BarcodeFormattedData(
    uid = "uid",
    title = "Very important barcode",
    description = "Some not very long barcode text",
    imageUrl = "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png",
    null
)

/**
 * Loading variant takes no click callbacks; only the error variant receives discard and retry
 * actions. canHideBottomZone is false here.
 */
@Composable
fun BarcodeInfoDialogLoading(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    useCase: SingleScanningMode
) {
    // Buttons and divider come from the use case mapping; the progress area uses the given config
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.barcodeInfoMapping.errorState.cancelButton,
        retryButton = useCase.barcodeInfoMapping.errorState.retryButton,
        topContent = { modifier -> ProgressTop(modifier) },
        bottomContent = { modifier -> ProgressBottom(modifier, config = config) },
        dividerColor = useCase.barcodeInfoMapping.dividerColor,
        canHideBottomZone = false
    )
}

/**
 * The two click lambdas reach only ErrorBottom, so the discard and retry actions are wired into
 * the bottom content alone.
 */
@Composable
fun BarcodeInfoDialogError(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    discardClick: () -> Unit,
    retryClick: () -> Unit
) {
    // Unlike the loading variant, buttons, divider and top content all come from the one config
    // passed in, and canHideBottomZone is true.
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = config.errorState.cancelButton,
        retryButton = config.errorState.retryButton,
        canHideBottomZone = true,
        topContent = { modifier -> ErrorTop(modifier, config = config) },
        bottomContent = { modifier ->
            ErrorBottom(
                modifier = modifier,
                config = config.errorState,
                discardClick = discardClick,
                retryClick = retryClick
            )
        },
        dividerColor = config.dividerColor
    )
}
