package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

@Composable
private fun BarcodeListDismissBackground(
    config: SheetContent,
    manualCountChangeEnabled: Boolean,
) {
    // The colour depends only on manualCountChangeEnabled, not on how far the item has been
    // swiped.
    val background = if (manualCountChangeEnabled) {
        config.swipeToDelete.backgroundActive.colorOrPalette()
    } else {
        config.swipeToDelete.backgroundDisabled.colorOrPalette()
    }
    // The box fills the whole area revealed behind the card. The icon sits at the end edge, which
    // is the side an end-to-start swipe uncovers.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background),
        contentAlignment = Alignment.CenterEnd
    ) {
        DeleteIcon(
            Modifier.padding(16.dp),
            config = config
        )
    }
}

@Composable
private fun BarcodeListCardContent(
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    barcode: BarcodeFormattedData,
    onCounterPlus: (BarcodeFormattedData) -> Unit,
    onCounterMinus: (BarcodeFormattedData) -> Unit,
    onCounterManual: (BarcodeFormattedData) -> Unit,
) {
    // The background is applied before the padding, so the padded margin around the card is
    // coloured too.
    val background = config.backgroundColor.colorOrPalette()
    BasicBarcodeCard(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        barcodeFormattedData = barcode,
        config = config,
        showCounter = showCounter,
        manualCountChangeEnabled = manualCountChangeEnabled,
        manualCountChangeColor = manualCountChangeColor,
        onCounterPlus = onCounterPlus,
        onCounterMinus = onCounterMinus,
        onCounterManual = onCounterManual
    )
}

/**
 * Builds the content of each barcode item in the list.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun BarcodeListItemContent(
    /**
     * The list of barcode items to be displayed.
     */
    items: List<BarcodeFormattedData>,
    /**
     * Callback to be invoked when a barcode item is deleted.
     */
    onItemDelete: (BarcodeFormattedData) -> Unit,
    /**
     * Configuration for the sheet content.
     */
    config: SheetContent,
    /**
     * Whether to show the counter for each barcode item.
     */
    showCounter: Boolean,
    /**
     * Whether manual count change is enabled.
     */
    manualCountChangeEnabled: Boolean,
    /**
     * The color for the manual count change button.
     */
    manualCountChangeColor: GalleroColor,
    /**
     * Callback to be invoked when the plus button for the counter is clicked.
     */
    onCounterPlus: (BarcodeFormattedData) -> Unit,
    /**
     * Callback to be invoked when the minus button for the counter is clicked.
     */
    onCounterMinus: (BarcodeFormattedData) -> Unit,
    /**
     * Callback to be invoked when the manual count change button is clicked.
     */
    onCounterManual: (BarcodeFormattedData) -> Unit,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val barcode = items[index]
    @Suppress("RememberReturnType")
    val dismissState = rememberDismissState()

    // Observe the dismiss state to determine if the item is dismissed
    val isDismissed = dismissState.isDismissed(DismissDirection.EndToStart)

    LaunchedEffect(isDismissed) {
        // snapshotFlow emits each new currentValue. The effect restarts whenever isDismissed
        // flips, so one completed swipe to the start causes exactly one delete call before the
        // reset.
        snapshotFlow { dismissState.currentValue }
            .collect {
                if (it == DismissValue.DismissedToStart) {
                    onItemDelete(barcode)
                    // Snapping back to Default keeps the remembered state from staying dismissed.
                    // Otherwise the slot would still read as dismissed after the list changes, and
                    // the deletion would not fire again.
                    dismissState.snapTo(DismissValue.Default)  // reset the swipe state
                }
            }
    }

    // animate the item's placement in the list, without fading in or out
    Column(modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null).fillMaxWidth()) {
        // The dismiss state is always passed here, even when swipe-to-delete is disabled. The
        // delete handler above still watches it.
        MaybeSwipeToDismiss(
            swipeToDelete = config.swipeToDelete.enabled,
            item = barcode,
            sheetContentConfig = config.swipeToDelete,
            dismissState = dismissState,
            dismissContent = {
                BarcodeListCardContent(
                    config,
                    showCounter,
                    manualCountChangeEnabled,
                    manualCountChangeColor,
                    barcode,
                    onCounterPlus,
                    onCounterMinus,
                    onCounterManual
                )
            },

            background = { BarcodeListDismissBackground(config, manualCountChangeEnabled) }
        )
        // A 1 dp divider follows every item, including the last one in the list.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.dividerColor.colorOrPalette()),
        )
    }
}
