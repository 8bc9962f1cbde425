/*
 * Computes the Dp sizes and paddings that place the barcode scanner's finder, hint, action bar,
 * floating buttons and bottom sheet. Each function reads the system bar insets through
 * getSaveAreaPadding and then branches on the layout orientation, the use case (single, multiple,
 * find-and-pick) and, for sheet-based modes, on the sheet mode. They share no state and need no
 * call order, but all must run inside a composition because they read composition locals.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.components.bottomSheetToggleButtonLayoutHeight
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.fabSpacing
import io.gallero.sdk.ui_v2.common.components.getSaveAreaPadding

// Scales the bottom guidance size with the aspect ratio of the available space, clamped between its min and max sizes.
@Composable
@ReadOnlyComposable
internal fun BoxWithConstraintsScope.calculateBottomHintMinSize(): Dp {
    // maxHeight / maxWidth is a plain ratio. A box 400dp wide and 800dp tall gives 2, so the
    // product is above the max and the max is returned. An 800 by 400 box gives half the max,
    // which is kept unless it falls below the min.
    return maxOf(
        Constants.Ui.bottomGuidanceMinSize,
        minOf(
            Constants.Ui.bottomGuidanceMaxSize,
            (Constants.Ui.bottomGuidanceMaxSize * (maxHeight / maxWidth))
        )
    )
}

@Composable
internal fun getActionBarBottomPadding(
    isVerticalLayout: Boolean,
    useCase: BarcodeUseCase
): Dp {
    val navBarBottomSize = getSaveAreaPadding()
    // Single scanning gets only the navigation bar inset. The other use cases add fabSpacing in a
    // vertical layout, so the action bar clears the floating buttons.
    return when {
        useCase is SingleScanningMode -> navBarBottomSize.calculateBottomPadding()
        isVerticalLayout -> navBarBottomSize.calculateBottomPadding() + fabSpacing
        else -> navBarBottomSize.calculateBottomPadding()
    }
}

@Composable
internal fun calculateFinderSafeAreaPaddingValues(
    topBarSafePadding: Dp,
    bottomSafePadding: Dp
): PaddingValues {
    val cameraPadding = getSaveAreaPadding(drawRight = true)
    val startPadding = cameraPadding.calculateStartPadding(LocalLayoutDirection.current)
    val endPadding = cameraPadding.calculateEndPadding(LocalLayoutDirection.current)
    // The larger of the start and end insets is applied on both sides, keeping the finder horizontally
    // centred. For example, a start of 0dp and an end of 48dp pad both sides by 48dp.
    val sidePadding = maxOf(startPadding, endPadding)
    return PaddingValues(
        start = sidePadding,
        top = topBarSafePadding,
        end = sidePadding,
        bottom = bottomSafePadding
    )
}

// Bottom safe area used to constrain the drawable area of the finder.
@Composable
internal fun calculateFinderBottomSafeArea(
    contentHeight: Dp,
    isVerticalLayout: Boolean,
    useCase: BarcodeUseCase,
    finderEnabled: Boolean
): Dp {
    val navBarBottomSize = getSaveAreaPadding()

    val minSafeAreaSize = Constants.Ui.actionBarSize + fabSpacing

    // In a horizontal layout the use case and finder flag are ignored, and only the inset plus the
    // action bar is reserved.
    if (!isVerticalLayout) {
        return navBarBottomSize.calculateBottomPadding() + Constants.Ui.actionBarSize
    }

    // So, we are in case: isVerticalLayout

    if (!finderEnabled) {
        // Without a finder the result is a fixed sum of action bar, fab spacing, hint content and
        // a 16dp margin.
        return minSafeAreaSize + Constants.Ui.hintContentSize + 16.dp
    }

    // So, we are in case: isVerticalLayout && finderEnabled

    when (useCase) {
        is MultipleScanningMode -> {
            // BUTTON reserves the toggle button row above the action bar and fab spacing.
            // COLLAPSED_SHEET reserves only the base size, because the sheet itself is drawn over
            // that space.
            val expectedSheetSize = when (useCase.sheet.mode) {
                SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight + Constants.Ui.actionBarSize + fabSpacing
                SheetMode.COLLAPSED_SHEET -> minSafeAreaSize
            }

            return navBarBottomSize.calculateBottomPadding() + expectedSheetSize
        }

        is FindAndPickScanningMode -> {
            // Same reservation as in multiple scanning, keyed on this use case's sheet mode.
            val expectedSheetSize = when (useCase.sheet.mode) {
                SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight + Constants.Ui.actionBarSize + fabSpacing
                SheetMode.COLLAPSED_SHEET -> minSafeAreaSize
            }

            return navBarBottomSize.calculateBottomPadding() + expectedSheetSize
        }

        is SingleScanningMode -> {
            // Uses the same base size as the sheet modes, plus 100dp or 10% of the content height, whichever is lower
            val bottomPaddingRtSize = if (!isVerticalLayout) {
                0.dp
            } else {
                // Adds 10% of the content height, capped at 100dp. 700dp gives 70dp, and 1200dp
                // gives 100dp.
                minOf(100.dp, contentHeight * 0.1f)
            }
            return navBarBottomSize.calculateBottomPadding() + (if (!isVerticalLayout) Constants.Ui.actionBarSize else minSafeAreaSize) + bottomPaddingRtSize
        }
    }
    // Fallback for any use case not matched above: inset plus the base size.
    return navBarBottomSize.calculateBottomPadding() + minSafeAreaSize
}

// Calculate value of sheet up
@Composable
internal fun calculateSheetPickHeight(
    contentWidth: Dp,
    contentHeight: Dp,
    configuration: BarcodeScannerScreenConfiguration
): Dp {
    val navBarBottomSize = getSaveAreaPadding()
    // Returns the visible height of a collapsed sheet. It is 0dp whenever no collapsed sheet is
    // shown (single scanning or BUTTON mode).
    return when (val useCase = configuration.useCase) {
        is SingleScanningMode -> 0.dp

        is MultipleScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                SheetMode.COLLAPSED_SHEET -> navBarBottomSize.calculateBottomPadding() + when (useCase.sheet.collapsedVisibleHeight) {
                    // For 800dp of content, LARGE gives min(300, 240) = 240dp and SMALL gives
                    // min(100, 80) = 80dp, each added to the inset.
                    CollapsedVisibleHeight.LARGE -> minOf(300.dp, contentHeight * 0.3f)
                    CollapsedVisibleHeight.SMALL -> minOf(100.dp, contentHeight * 0.1f)
                }
            }
        }

        is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                // Same height rules as in multiple scanning.
                SheetMode.COLLAPSED_SHEET -> navBarBottomSize.calculateBottomPadding() + when (useCase.sheet.collapsedVisibleHeight) {
                    CollapsedVisibleHeight.LARGE -> minOf(300.dp, contentHeight * 0.3f)
                    CollapsedVisibleHeight.SMALL -> minOf(100.dp, contentHeight * 0.1f)
                }
            }
        }
    }
}

// Bottom padding for the floating buttons above the bottom of the screen
@Composable
internal fun calculateFabScreenBottomPadding(
    contentHeight: Dp,
    isVerticalLayout: Boolean,
    useCase: BarcodeUseCase
): Dp {
    val navBarBottomSize = getSaveAreaPadding()
    return when (useCase) {
        is SingleScanningMode -> {
            // The horizontal single-scan layout uses a fixed 8dp. The vertical one keeps whatever
            // the capped 10% margin leaves after the action bar, which is 0dp when that margin is
            // smaller than the action bar.
            if (!isVerticalLayout) {
                8.dp
            } else {
                // clamped so the padding never goes below 0.dp
                maxOf(0.dp, minOf(100.dp, contentHeight * 0.1f) - Constants.Ui.actionBarSize)
            }
        }

        is MultipleScanningMode -> {
            when (useCase.sheet.mode) {
                // BUTTON mode lifts the buttons by exactly the toggle row height, with no inset
                // added. A collapsed sheet lifts them by the inset plus the sheet padding.
                SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight
                SheetMode.COLLAPSED_SHEET -> navBarBottomSize.calculateBottomPadding() + Constants.Ui.actionBarSheetPadding
            }
        }

        is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight
                SheetMode.COLLAPSED_SHEET -> navBarBottomSize.calculateBottomPadding() + Constants.Ui.actionBarSheetPadding
            }
        }
    }
}
