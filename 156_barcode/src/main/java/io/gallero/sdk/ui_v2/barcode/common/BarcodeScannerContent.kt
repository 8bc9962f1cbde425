/*
 * Provides the shared Compose building blocks for the barcode scanner screens. It turns the view
 * finder settings into a drawable finder, works out bottom paddings and safe areas for each
 * scanning mode and orientation, hosts the modal dialogs for each use case, and draws the hint and
 * the AR overlays. The layout helpers branch on the use case type (single, multiple,
 * find-and-pick) and, for sheet-based modes, on the sheet mode. The dialog composables collect
 * view-model state flows and choose colors from the configuration according to the current step.
 * The AR views pass the barcode and frame flows to GalleroArOverlay, with per-item content and
 * polygon styles built from the configuration and the view model's formatted data.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.bottomSheetToggleButtonLayoutHeight
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeView
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewPlaceholder
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayStateBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.camera.FinderConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroModalDialog
import io.gallero.sdk.ui_v2.common.components.fabAdditionalSpacing
import io.gallero.sdk.ui_v2.common.components.fabSpacing
import io.gallero.sdk.ui_v2.common.components.navigationBarHeight

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Returns null when the finder is hidden, so callers skip the finder entirely. Otherwise it reads
 * the radius, stroke width and stroke color from whichever style variant is set. The finder gets
 * the fixed base inset on its start, top and end sides and the hint height at the bottom, so the
 * hint area sits below the finder. The frame is drawn on a full-size Canvas.
 */
@Composable
internal fun ViewFinderConfiguration.toFinder(
    bottomSafeArea: Dp,
    hintHeight: Dp,
    topSafeArea: Dp,
    bottomContent: @Composable () -> Unit,
): FinderConfiguration? {
    if (!visible) return null

    val density = LocalDensity.current

    // These `when` expressions have no else branch, so a new style variant will not compile here
    // until all three lookups handle it.
    val cornerRadiusDp = this.style.let { when (it) { is FinderCorneredStyle -> it.cornerRadius; is FinderStrokedStyle -> it.cornerRadius } }
    val strokeWidthDp = this.style.let { when (it) { is FinderCorneredStyle -> it.strokeWidth; is FinderStrokedStyle -> it.strokeWidth } }
    val strokeWidthPx = with(density) { strokeWidthDp.dp.toPx() }
    val strokeColor = this.style.let { when (it) { is FinderCorneredStyle -> it.strokeColor.colorOrPalette(); is FinderStrokedStyle -> it.strokeColor.colorOrPalette() } }
    // The pixel radius is reduced by half the stroke width. For example, a 12dp radius and a 4dp
    // stroke at density 2 give 24 - 8/2 = 20px. The unadjusted dp radius is still what goes to
    // finderBorderRadius below.
    val cornerRadiusPx = with(density) { cornerRadiusDp.dp.toPx() } - strokeWidthPx / 2
    val overlayColor = this.overlayColor.colorOrPalette()

    return FinderConfiguration(
        overlayColor = overlayColor,
        finderBackgroundColor = Color.Transparent,
        finderBorderRadius = cornerRadiusDp.dp,
        finderAspectRatio = this.aspectRatio,
        padding = PaddingValues(
            start = Constants.Ui.finderBaseInset,
            top = Constants.Ui.finderBaseInset,
            end = Constants.Ui.finderBaseInset,
            bottom = hintHeight
        ),
        hintContentPadding = PaddingValues(
            top = topSafeArea,
            bottom = bottomSafeArea
        ),
        hint = bottomContent,
    ) {
        // The draw lambda is remembered with all five of its inputs as keys, so recomposing with
        // the same values reuses the same onDraw, and any change to one of them rebuilds it.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(cornerRadiusPx, strokeWidthPx, style, overlayColor, strokeColor) {
                toFinderDraw(
                    cornerRadiusPx,
                    strokeWidthPx,
                    style,
                    overlayColor,
                    strokeColor
                )
            }
        )
    }
}

/**
 * Adds spacing on top of the system navigation bar height. Multiple and find-and-pick always add
 * fabSpacing. Single mode adds fabAdditionalSpacing only in portrait; a square area counts as
 * portrait because the check is strictly width > height.
 */
@Composable
@ReadOnlyComposable
internal fun getActionBarBottomPadding(contentWidth: Dp, contentHeight: Dp, useCase: BarcodeUseCase): Dp {
    val navigationBarHeight = navigationBarHeight()

    return when (useCase) {
        is MultipleScanningMode -> navigationBarHeight + fabSpacing
        is SingleScanningMode -> {
            val isHorizontal = contentWidth > contentHeight
            val bottomPadding = if (isHorizontal) 0.dp else fabAdditionalSpacing
            navigationBarHeight + bottomPadding
        }
        is FindAndPickScanningMode -> navigationBarHeight + fabSpacing
    }

}

/**
 * The bottom space the finder must leave clear depends on the mode. With the finder disabled, a
 * fixed sum is used that does not include the navigation bar. Multiple and find-and-pick compute
 * the same values, with BUTTON sheets adding the toggle button's layout height. Single mode
 * depends on orientation.
 */
@Composable
@ReadOnlyComposable
internal fun calculateFinderBottomSafeArea(contentWidth: Dp, contentHeight: Dp, useCase: BarcodeUseCase, finderEnabled: Boolean): Dp {
    val navigationBarHeight = navigationBarHeight()
    val calculatedSafeArea: Dp = when {
        // This branch runs before the use case checks, so a disabled finder ignores both the mode
        // and the orientation.
        !finderEnabled -> Constants.Ui.actionBarHeight + fabSpacing + Constants.Ui.hintContentSize + 16.dp
        useCase is MultipleScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> {
                    navigationBarHeight + (bottomSheetToggleButtonLayoutHeight + Constants.Ui.actionBarHeight + fabSpacing)
                }
                SheetMode.COLLAPSED_SHEET -> navigationBarHeight + (Constants.Ui.actionBarHeight + fabSpacing)
            }
        }
        useCase is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> {
                    navigationBarHeight + (bottomSheetToggleButtonLayoutHeight + Constants.Ui.actionBarHeight + fabSpacing)
                }
                SheetMode.COLLAPSED_SHEET -> navigationBarHeight + (Constants.Ui.actionBarHeight + fabSpacing)
            }
        }
        useCase is SingleScanningMode -> {
            val isHorizontal = contentWidth > contentHeight
            // In portrait, the extra padding is 10% of the content height, capped at 100dp. For
            // example, 800dp gives 80dp and 1200dp gives 100dp. In landscape, the padding and
            // fabSpacing are both dropped.
            val bottomPadding = if (isHorizontal) 0.dp else minOf(100.dp, contentHeight * 0.1f)

            navigationBarHeight + when {
                isHorizontal -> Constants.Ui.actionBarHeight + bottomPadding
                else -> Constants.Ui.actionBarHeight + fabSpacing + bottomPadding
            }
        }
        else -> navigationBarHeight + (Constants.Ui.actionBarHeight + fabSpacing)
    }

    return calculatedSafeArea
}

/**
 * Gives the height the collapsed sheet reserves at the bottom. It is 0 for single mode and for
 * BUTTON sheets. Collapsed sheets add the navigation bar height to a share of the content height:
 * SMALL is 10% capped at 100dp, and LARGE is 30% capped at 300dp. For example, an 800dp-high LARGE
 * sheet gives 240dp plus the navigation bar.
 */
@Composable
@ReadOnlyComposable
internal fun calculateSheetPickHeight(
    contentWidth: Dp,
    contentHeight: Dp,
    configuration: BarcodeScannerConfiguration,
): Dp {
    val navigationBarHeight = navigationBarHeight()

    return when (val scanningMode = configuration.useCase) {
        is SingleScanningMode -> 0.dp
        is MultipleScanningMode -> when (scanningMode.sheet.mode) {
            SheetMode.BUTTON -> 0.dp
            SheetMode.COLLAPSED_SHEET -> {
                navigationBarHeight + when (scanningMode.sheet.collapsedVisibleHeight) {
                    CollapsedVisibleHeight.SMALL -> minOf(100.dp, contentHeight * 0.1f)
                    CollapsedVisibleHeight.LARGE -> minOf(300.dp, contentHeight * 0.3f)
                }
            }
        }
        is FindAndPickScanningMode -> when (scanningMode.sheet.mode) {
            SheetMode.BUTTON -> 0.dp
            SheetMode.COLLAPSED_SHEET -> {
                navigationBarHeight + when (scanningMode.sheet.collapsedVisibleHeight) {
                    CollapsedVisibleHeight.SMALL -> minOf(100.dp, contentHeight * 0.1f)
                    CollapsedVisibleHeight.LARGE -> minOf(300.dp, contentHeight * 0.3f)
                }
            }
        }
    }
}

/**
 * Gives the bottom padding for floating buttons. In single-mode portrait, this is whatever part of
 * the 10%-capped sheet height exceeds the action bar height, clamped at 0. If the action bar is
 * taller than min(100dp, 10% of the height), the result is 0. Sheet modes use the toggle button
 * height for BUTTON, or the navigation bar plus the sheet padding for a collapsed sheet.
 */
@Composable
internal fun calculateFabScreenBottomPadding(contentWidth: Dp, contentHeight: Dp, useCase: BarcodeUseCase): Dp {
    val navigationBarHeight = navigationBarHeight()
    return when (useCase) {
        is SingleScanningMode -> {
            val isHorizontal = contentWidth > contentHeight
            if (isHorizontal) {
                0.dp
            } else {
                val sheetHeight = minOf(100.dp, contentHeight * 0.1f)
                maxOf(0.dp, sheetHeight - Constants.Ui.actionBarHeight)
            }
        }

        is MultipleScanningMode -> when (useCase.sheet.mode) {
            SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight
            SheetMode.COLLAPSED_SHEET -> navigationBarHeight + Constants.Ui.actionBarSheetPadding
        }

        is FindAndPickScanningMode -> when (useCase.sheet.mode) {
            SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight
            SheetMode.COLLAPSED_SHEET -> navigationBarHeight + Constants.Ui.actionBarSheetPadding
        }
    }
}

/**
 * The unchecked cast throws ClassCastException unless the configuration holds SingleScanningMode,
 * so this must only be composed for single scanning. The loading and mapping-failure steps take
 * their colors from barcodeInfoMapping; every other step uses the use case's own colors.
 */
@Composable
internal fun SingleUseCaseDialogs(
    viewModel: SingleScanningUseCaseViewModel,
    configuration: BarcodeScannerConfiguration
) {
    // collectAsState without an initial value reads a StateFlow, so reading stepState.value below
    // recomposes the dialog whenever the step changes.
    val stepState = viewModel.uiSteps.collectAsState()
    val useCase = configuration.useCase as SingleScanningMode

    // The PresentingResult branch and the else branch give the same color; only the two
    // mapping-related steps differ.
    val overlayColor = when(stepState.value) {
        is SingleScanningStep.LoadingData -> useCase.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.MappingFailure -> useCase.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.PresentingResult -> useCase.modalOverlayColor
        else -> useCase.modalOverlayColor
    }

    val sheetColor = when (stepState.value) {
        is SingleScanningStep.LoadingData, is SingleScanningStep.MappingFailure -> useCase.barcodeInfoMapping.sheetColor
        else -> useCase.sheetColor
    }

    // Visibility follows the showDialog flow. singleUseCaseDismiss(viewModel) is called during
    // composition and returns the cancel callback.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        show = viewModel.showDialog.collectAsState(),
        scrimColor = overlayColor.colorOrPalette(),
        sheetColor = sheetColor.colorOrPalette(),
        onCancel = singleUseCaseDismiss(viewModel),
    ) {
        // AnimatedContent is keyed on the current step, so moving between steps animates the swap
        // of the content that singleUseCaseDialogContent builds for each step.
        AnimatedContent(
            targetState = stepState.value,
            content = singleUseCaseDialogContent(
                useCase = useCase,
                configuration = configuration,
                viewModel = viewModel
            )
        )
    }
}

/**
 * Requires MultipleScanningMode, and the cast throws otherwise. Two independent dialogs are
 * composed, each shown by its own flow: one for editing a barcode's count and one for errors. Both
 * call onCancelBarcodeCounter when dismissed.
 */
@Composable
internal fun MultipleUseCaseDialogs(
    viewModel: MultipleScanningUseCaseViewModel,
    configuration: BarcodeScannerConfiguration
) {
    val useCase = configuration.useCase as MultipleScanningMode

    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        contentAlignment = Alignment.Center,
        show = viewModel.showCountEditDialog.collectAsState(),
        sheetColor = useCase.manualCountEditDialog.sheetColor.colorOrPalette(),
        scrimColor = useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onCancel = viewModel::onCancelBarcodeCounter,
    ) {
        // The count-edit content animates whenever the countEditDialog state value changes.
        AnimatedContent(
            targetState = viewModel.countEditDialog.collectAsState().value,
            content = multipleUseCaseCountEditContent(
                configuration = configuration,
                viewModel = viewModel
            )
        )
    }

    // The error dialog passes no sheet or scrim colors, so it uses GalleroModalDialog's defaults,
    // unlike the count-edit dialog above.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        show = viewModel.showErrorDialog.collectAsState(),
        onCancel = viewModel::onCancelBarcodeCounter,
    ) {
        // onBeep is wired to multipleUseCaseBarcodeInfoCallback2 and onOpen to
        // multipleUseCaseBarcodeInfoCallback1; the numbering and the parameter order do not line
        // up.
        BarcodeInfoDialogError(
            mapping = useCase.barcodeInfoMapping,
            onBeep = multipleUseCaseBarcodeInfoCallback2(
                viewModel = viewModel
            ),
            onOpen = multipleUseCaseBarcodeInfoCallback1(
                viewModel = viewModel
            ),
        )
    }
}

/**
 * Requires FindAndPickScanningMode, and the cast throws otherwise. A single dialog serves three
 * kinds of dialog state: count editing, confirmation and partial scan. Its colors and animated
 * content all follow viewModel.dialog, while its visibility follows showDialog.
 */
@Composable
internal fun FindAndPickUseCaseDialogs(
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerConfiguration
) {
    val dialogState = viewModel.dialog.collectAsState()
    val useCase = configuration.useCase as FindAndPickScanningMode

    // Any other dialog state, including none being set, falls back to the manual count edit
    // colors, as the overlay color below does.
    val sheetColor = when (dialogState.value) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> useCase.manualCountEditDialog.sheetColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> useCase.confirmationAlertDialog.sheetColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> useCase.partialScannedAlertDialog.sheetColor.colorOrPalette()
        else -> useCase.manualCountEditDialog.sheetColor.colorOrPalette()
    }

    val overlayColor = when (dialogState.value) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> useCase.confirmationAlertDialog.modalOverlayColor.colorOrPalette()
        is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> useCase.partialScannedAlertDialog.modalOverlayColor.colorOrPalette()
        else -> useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette()
    }

    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        contentAlignment = Alignment.Center,
        show = viewModel.showDialog.collectAsState(),
        sheetColor = sheetColor,
        scrimColor = overlayColor,
        onCancel = viewModel::onCancelBarcodeCounter,
    ) {
        AnimatedContent(
            targetState = dialogState.value,
            content = findAndPickDialogContent(
                configuration = configuration,
                viewModel = viewModel,
                useCase = useCase,
            )
        )
    }
}

/**
 * Centers the camera hint horizontally with spacers of at least 8dp above and below it. The
 * spacers are composed even when userGuidance.visible is false.
 */
@Composable
internal fun Hint(modifier: Modifier, configuration: BarcodeScannerConfiguration) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.sizeIn(minHeight = 8.dp))
        GalleroCameraHint(
            modifier = Modifier.padding(horizontal = 16.dp),
            show = configuration.userGuidance.visible,
            backgroundColor = configuration.userGuidance.background,
            hintText = configuration.userGuidance.title,
        )
        Spacer(modifier = Modifier.sizeIn(minHeight = 8.dp))
    }
}

/**
 * Draws the AR overlay for single and multiple scanning. Find-and-pick throws
 * IllegalStateException on first composition. The use case and overlay settings are remembered
 * without keys, so later changes to the configuration are not picked up. Each tracked barcode can
 * get a counter badge and an info view positioned against its polygon.
 */
@Composable
internal fun DefaultArView(
    barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
    frameFlow: MutableSharedFlow<FrameHandler.Frame>,
    viewModel: BaseBarcodeViewModel,
    configuration: BarcodeScannerConfiguration,
    density: Density
) {
    val useCase = remember { configuration.useCase }
    val arOverlay = remember {
        when (useCase) {
            is MultipleScanningMode -> useCase.arOverlay
            is SingleScanningMode -> useCase.arOverlay
            is FindAndPickScanningMode -> { throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view") }
        }
    }
    // The colors are resolved on every composition and feed the keys of the remembered style
    // lambda, so a palette change rebuilds that lambda.
    val colorStrokeDefault = arOverlay.polygon.deselected.strokeColor.colorOrPalette()
    val colorStrokeSelected = arOverlay.polygon.selected.strokeColor.colorOrPalette()
    val colorFillDefault = arOverlay.polygon.deselected.fillColor.colorOrPalette()
    val colorFillSelected = arOverlay.polygon.selected.fillColor.colorOrPalette()

    val overlayPosition = arOverlay.barcodeItemInfoPosition

    // The style lambda passes copy arguments by position, so their order must match the parameter
    // order of the style's copy. Radius and width go selected first, then deselected; colors go
    // default first, then selected. Pixel sizes are converted with the density passed in, and the
    // polygon visibility comes from the configuration.
    GalleroArOverlay(
        barcodes = barcodesFlow,
        frame = frameFlow,
        shouldHighlight = { barcodeItem -> viewModel.shouldHighlight(barcodeItem) },
        getBarcodeModel = { viewModel.getFormattedData(it) },
        content = { path, barcodeItem, data, shouldHighlight ->
            val itemConfig = arOverlay.barcodeItemConfiguration
            val badgeConfig = arOverlay.counterBadge
            val isCounterVisible =
                data.count > 0 &&
                        useCase is MultipleScanningMode &&
                        useCase.mode == MultipleBarcodesScanningMode.COUNTING &&
                        badgeConfig.visible

            if (isCounterVisible) {
                // The counter badge appears only in multiple scanning in COUNTING mode, when the
                // badge is enabled and the barcode's count is above 0. A count of 0 or single mode
                // never shows it.
                ArOverlayCounterBadge(
                    configuration = arOverlay.counterBadge,
                    path = path,
                    position = overlayPosition,
                    onClick = defaultArCounterBadgeClick(viewModel),
                    barcodeItem = barcodeItem,
                    barcode = data,

                    counterBadgeConfig = badgeConfig
                )
            }

            if (overlayPosition != BarcodeItemInfoPosition.DISABLED) {
                // arBadgeLayout also receives isCounterVisible, so the info view's placement
                // depends on whether the counter badge is shown. Tapping it goes to arBadgeClick
                // for this barcode.
                Box(
                    modifier = Modifier
                        .layout(arBadgeLayout(path, overlayPosition, isCounterVisible))
                        .clickable(onClick = arBadgeClick(viewModel, barcodeItem))
                ) {
                    // Loading and error states both show the placeholder, so only fully formatted
                    // data reaches ArTrackingBarcodeView.
                    if (data.isLoading || data.isError) {
                        ArTrackingBarcodeViewPlaceholder(
                            configuration = itemConfig,
                            isSelected = shouldHighlight
                        )
                    } else {
                        ArTrackingBarcodeView(
                            configuration = itemConfig,
                            barcode = data,
                            isSelected = shouldHighlight
                        )
                    }
                }
            }
        },
        style = remember(arOverlay, density, colorStrokeDefault, colorStrokeSelected, colorFillDefault, colorFillSelected) {
            { defaultStyle, barcodeItem ->
                defaultStyle.copy(
                    arOverlay.polygon.visible,
                    true,
                    true,
                    with(density) { arOverlay.polygon.selected.cornerRadius.dp.toPx() },
                    with(density) { arOverlay.polygon.selected.strokeWidth.dp.toPx() },
                    with(density) { arOverlay.polygon.deselected.cornerRadius.dp.toPx() },
                    with(density) { arOverlay.polygon.deselected.strokeWidth.dp.toPx() },
                    colorStrokeDefault,
                    colorStrokeSelected,
                    colorFillDefault,
                    colorFillSelected,
                    false,
                )
            }
        },
        onClick = viewModel::onArBarcodeItemClick
    )
}

/**
 * Draws the find-and-pick AR overlay, where each barcode shows a state badge based on how much of
 * its expected count has been scanned. Rejected, partially scanned and completed colors, radii and
 * stroke widths are prepared up front. The badge content and the polygon style both read the view
 * model's formatted data for each item.
 */
@Composable
internal fun FindAndPickArView(
    barcodesFlow: MutableSharedFlow<BarcodeScanningResult>,
    frameFlow: MutableSharedFlow<FrameHandler.Frame>,
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerConfiguration,
    density: Density
) {
    // Throws IllegalStateException on first composition if the configuration holds any other
    // scanning mode.
    val useCase = remember {
        (configuration.useCase as? FindAndPickScanningMode) ?: run {
            throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view")
        }
    }
    val arOverlay = remember { useCase.arOverlay }
    val colorStrokeRejected = arOverlay.polygon.rejected.strokeColor.colorOrPalette()
    val colorStrokePartial = arOverlay.polygon.partiallyScanned.strokeColor.colorOrPalette()
    val colorStrokeCompleted = arOverlay.polygon.completed.strokeColor.colorOrPalette()

    val colorFillRejected = arOverlay.polygon.rejected.fillColor.colorOrPalette()
    val colorFillPartial = arOverlay.polygon.partiallyScanned.fillColor.colorOrPalette()
    val colorFillCompleted = arOverlay.polygon.completed.fillColor.colorOrPalette()


    // Radii and stroke widths are converted to pixels on every composition using the density
    // passed in.
    val cornerRadiusRejected = with(density) { arOverlay.polygon.rejected.cornerRadius.dp.toPx() }
    val cornerRadiusPartial = with(density) { arOverlay.polygon.partiallyScanned.cornerRadius.dp.toPx() }
    val cornerRadiusCompleted = with(density) { arOverlay.polygon.completed.cornerRadius.dp.toPx() }

    val strokeWidthRejected = with(density) { arOverlay.polygon.rejected.strokeWidth.dp.toPx() }
    val strokeWidthPartial = with(density) { arOverlay.polygon.partiallyScanned.strokeWidth.dp.toPx() }
    val strokeWidthCompleted = with(density) { arOverlay.polygon.completed.strokeWidth.dp.toPx() }

    // The style lambda is not remembered and calls getFormattedData for each item. The selected
    // slots get partial values while count < expectedCount and completed values otherwise. The
    // deselected slots get partial values while loading and rejected values otherwise. For
    // example, 3 of 5 gives partial values and 5 of 5 gives completed values.
    GalleroArOverlay(
        barcodes = barcodesFlow,
        frame = frameFlow,
        content = { path, barcodeItem, data, shouldHighlight ->
            val badgeConfig = arOverlay.badge

            if (data.isLoading) {
                // Loading is checked first, so a loading item shows the partially scanned badge
                // with the touch icon whatever its count.
                FindAndPickArOverlayStateBadge(
                    configuration = badgeConfig.partiallyScanned,
                    path = path,
                    iconPainter = painterResource(R.drawable.ic_touch_app),
                    onClick = findAndPickPartiallyScannedClick(viewModel, barcodeItem)
                )
            } else if (data.count == 0) {
                // A count of 0 is checked before the completed test, so an item with count 0 and
                // expectedCount 0 shows as rejected, not completed.
                FindAndPickArOverlayStateBadge(
                    configuration = badgeConfig.rejected,
                    path = path,
                    iconPainter = painterResource(R.drawable.baseline_close_24),
                    onClick = findAndPickRejectedClick(viewModel, barcodeItem)
                )
            } else if (data.count >= data.expectedCount) {
                // Completed covers both reaching and exceeding the expected count. For example, 5
                // of 5 and 6 of 5 both show the check badge, while 2 of 5 falls through to the
                // counter badge showing 2/5.
                FindAndPickArOverlayStateBadge(
                    configuration = badgeConfig.completed,
                    path = path,
                    iconPainter = painterResource(R.drawable.baseline_check_24),
                    onClick = findAndPickCompletedClick(viewModel, barcodeItem)
                )
            } else {
                // partially scanned, show counter badge
                FindAndPickArOverlayCounterBadge(
                    configuration = badgeConfig.partiallyScanned,
                    path = path,
                    detected = data.count,
                    expected = data.expectedCount,
                    onClick = findAndPickCounterClick(viewModel, barcodeItem)
                )
            }
        },
        getBarcodeModel = { viewModel.getFormattedData(it) },
        shouldHighlight = { barcodeItem -> viewModel.shouldHighlight(barcodeItem) },
        style = { defaultStyle, barcodeItem ->
            val barcode = viewModel.getFormattedData(barcodeItem)
            val isPartiallyScanned = barcode.count < barcode.expectedCount
            defaultStyle.copy(
                defaultStyle.visible,
                true,
                true,
                if (isPartiallyScanned) cornerRadiusPartial else cornerRadiusCompleted,
                if (isPartiallyScanned) strokeWidthPartial else strokeWidthCompleted,
                if (barcode.isLoading) cornerRadiusPartial else cornerRadiusRejected,
                if (barcode.isLoading) strokeWidthPartial else strokeWidthRejected,
                if (barcode.isLoading) colorStrokePartial else colorStrokeRejected,
                if (isPartiallyScanned) colorStrokePartial else colorStrokeCompleted,
                if (barcode.isLoading) colorFillPartial else colorFillRejected,
                if (isPartiallyScanned) colorFillPartial else colorFillCompleted,
                false,
            )
        },
        onClick = viewModel::onArBarcodeItemClick
    )
}
