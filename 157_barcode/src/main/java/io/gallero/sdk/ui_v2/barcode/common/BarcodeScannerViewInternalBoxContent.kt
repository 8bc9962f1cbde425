/*
 * Lays out the barcode scanner screen inside the caller's size constraints, choosing between a
 * bottom sheet under the camera and a side sheet for wide screens. It first derives the usable
 * height from the top bar style, then sizes the sheet's peek area and safe area from those
 * numbers. One bottom sheet state is shared by the back handler, the sheet's toggle callback and a
 * LaunchedEffect that reports expansion to the view model. When camera permission is granted,
 * scanner results travel from a frame handler callback through a small shared flow into
 * BarcodeScannerContent, and the content's measured hint height flows back into Sheets. Without
 * permission, only a message and a cancel button are shown.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.camera.rememberCameraPermissionGranted
import io.gallero.sdk.ui_v2.common.components.BottomSheetScaffold
import io.gallero.sdk.ui_v2.common.components.BottomSheetValue
import io.gallero.sdk.ui_v2.common.components.FocusOutlineWrapper
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Must be called inside BoxWithConstraints, because the receiver's maxHeight and maxWidth drive
 * every size computed below; onBarcodeScannerClosed receives an OperationCanceledError for back,
 * action bar and permission cancellation.
 */
@Composable
internal fun BoxWithConstraintsScope.BarcodeScannerViewInternalBoxContent(
    previewMode: Boolean,
    enableBackNavigation: Boolean,
    configuration: BarcodeScannerScreenConfiguration,
    viewModel: BaseBarcodeViewModel,
    modifier: Modifier = Modifier,
    onBarcodeScannerClosed: (Result.Failure) -> Unit
) {
    // Remembered without keys, so the use case read on first composition stays in use even if a
    // later recomposition passes a configuration with a different one.
    val useCase = remember { configuration.useCase }

    // AR Overlay visibility extracted from configuration
    val isArOverlayVisible = remember {
        // Each scanning mode carries its own arOverlay, so the visibility flag is read from
        // whichever mode is active; it is also remembered once and never recomputed.
        when (useCase) {
            is MultipleScanningMode -> useCase.arOverlay.visible
            is SingleScanningMode -> useCase.arOverlay.visible
            is FindAndPickScanningMode -> useCase.arOverlay.visible
        }
    }

    val density = LocalDensity.current
    val backgroundColor = configuration.backgroundColor.colorOrPalette()
    val checkOverlayWithBar = configuration.topBar.run {
        // True when the top bar is see-through or not solid, meaning the content runs underneath
        // it and can use the full height.
        this.backgroundColor.isTransparent() || mode != TopBarMode.SOLID
    }
    val fullScreenMaxHeight = this.maxHeight
    val fullScreenMaxWidth = this.maxWidth
    // With a solid, opaque bar on an 800dp tall box, the content gets 800dp minus
    // Constants.Ui.actionBarSize; otherwise it gets all 800dp.
    val maxHeight = if (checkOverlayWithBar) {
        fullScreenMaxHeight
    } else {
        fullScreenMaxHeight - Constants.Ui.actionBarSize
    }
    val maxWidth = fullScreenMaxWidth
    val minimalScaleWidth = 400.dp
    // The comparison is strict, so a width of exactly 400dp counts as too narrow.
    val isEnoughWidth = maxWidth > minimalScaleWidth

    // This value determines whether we're showing the bottom sheet attached to the bottom of the screen
    // or switch to side sheet in case we're on a wide screen like tablet.
    val isVerticalLayoutMode = isVerticalLayoutMode(
        isEnoughWidth = isEnoughWidth,
        configuration = configuration,
        maxHeight = fullScreenMaxHeight,
        maxWidth = fullScreenMaxWidth
    )

    val scope = rememberCoroutineScope()
    // Starts collapsed; this one state object is read by the back handler, changed by the sheet's
    // toggle and watched by the LaunchedEffect below.
    val bottomSheetState = rememberBottomSheetState(
        initialValue = BottomSheetValue.Collapsed
    )

    // When enabled, the handler takes every back press; if goBack returns false, the press is
    // swallowed and nothing happens.
    BackHandler(enableBackNavigation) {
        when {
            viewModel.goBack() -> {
                // Back first collapses an expanded bottom sheet, and only a press with no expanded
                // sheet, or any press in side layout, closes the scanner.
                if (bottomSheetState.isExpanded && isVerticalLayoutMode) {
                    // collapse suspends while it animates, so it runs in the composition's
                    // coroutine scope instead of inside the callback.
                    scope.launch { bottomSheetState.collapse() }
                } else {
                    onBarcodeScannerClosed(Result.OperationCanceledError("Canceled by user"))
                }
            }

            else -> Unit
        }
    }

    // Uses the bar-adjusted height rather than the full screen height, unlike the layout mode
    // decision above.
    val bottomSafeArea = calculateFinderBottomSafeArea(
        maxHeight = maxHeight,
        isColumnLayoutMode = isVerticalLayoutMode,
        useCase = useCase,
        isShowMessage = configuration.viewFinder.visible
    )

    // Starts at 0dp and is updated through onBottomHintSize once BarcodeScannerContent measures
    // its hint; each update recomposes and passes the new height to Sheets.
    var bottomHintSize by remember { mutableStateOf(0.dp) }

    val sheetPickHeight = calculateSheetPickHeight(
        maxWidth = maxWidth,
        maxHeight = maxHeight,
        configuration = configuration
    )

    // The view model must also be a GalleroComposeCameraViewModel, or this cast throws a
    // ClassCastException.
    val isCameraPermissionGranted = rememberCameraPermissionGranted(viewModel as GalleroComposeCameraViewModel)
    if (isCameraPermissionGranted) {
        // Keyed on isExpanded, so the view model is told about the sheet only when it flips
        // between expanded and not expanded, not on every recomposition.
        LaunchedEffect(bottomSheetState.isExpanded) {
            viewModel.bottomSheetChanged(bottomSheetState)
        }

        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = bottomSheetState
        )

        // With replay 0, results emitted while nobody collects are lost; with two extra slots and
        // DROP_LATEST, a full buffer discards the newest result, so emit never waits for a slow
        // collector.
        val scanningResultFlow = remember {
            MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>(
                replay = 0,
                extraBufferCapacity = 2,
                onBufferOverflow = BufferOverflow.DROP_LATEST
            )
        }

        // Remembered once so the frame handler keeps one callback object; a failed scan emits null
        // so collectors can tell a failed frame from a missing one.
        val barcodesArResultHandler = remember {
            BarcodeScannerFrameHandler.ResultHandler { result, frame ->
                result.onSuccess {
                    // runBlocking only bridges to the suspending emit; because the flow drops on
                    // overflow, emit returns without waiting.
                    runBlocking {
                        scanningResultFlow.emit(it to frame)
                    }
                }.onFailure {
                    runBlocking {
                        scanningResultFlow.emit(null)
                    }
                }

                // The callback returns false for every frame, whether the scan succeeded or
                // failed.
                false
            }
        }
        DisposableEffect(viewModel, barcodesArResultHandler) {
            onDispose { viewModel.frameHandler?.removeResultHandler(barcodesArResultHandler) }
        }

        // The theme's top-end corner is resolved against the full screen size, so percentage
        // corners become a fixed dp value; for example, a 10% corner on a 400 by 800dp screen uses
        // the smaller side and gives 40dp.
        val cornerRadius = with(density) {
            MaterialTheme.shapes.large.topEnd
                .toPx(Size(fullScreenMaxWidth.toPx(), fullScreenMaxHeight.toPx()), density)
                .toDp()
        }

        FocusOutlineWrapper(
            modifier = Modifier.fillMaxSize()
        ) {
            BoxWithConstraints {
                BottomSheetScaffold(
                    state = scaffoldState,
                    floatingButton = { /* We don't use floating button here */ },
                    snackbar = { /* We show no messages */ },
                    peekHeight = if (isVerticalLayoutMode) {
                        // In vertical mode the collapsed sheet shows its pick height plus the safe
                        // area, for example 80dp plus 24dp gives 104dp; in side layout the peek is
                        // zero, so a collapsed sheet is fully hidden.
                        sheetPickHeight + bottomSafeArea
                    } else {
                        0.dp
                    },
                    sheetShape = when {
                        // Only the top corners are rounded, because the sheet's bottom edge sits
                        // against the screen edge.
                        isVerticalLayoutMode -> {
                            // Use rounded-corner from current/default theme
                            MaterialTheme.shapes.large.copy(
                                bottomEnd = ZeroCornerSize,
                                bottomStart = ZeroCornerSize
                            )
                        }

                        else -> RectangleShape
                    },
                    sheetContent = {
                        Sheets(
                            useCase = useCase,
                            viewModel = viewModel,
                            width = maxWidth,
                            isSheetOverlaid = checkOverlayWithBar,
                            cornerRadius = cornerRadius,
                            isAudioFeedbackEnabled = viewModel.isAudioFeedbackEnabled(),
                            allowPinchToZoom = viewModel.isPinchToZoomEnabled(),
                            onUseCaseChanged = { useCase ->
                                viewModel.onUseCaseChanged(useCase)
                                if (useCase is FindAndPickScanningMode) {
                                    // Find and pick mode turns the sheet peek off, and every other
                                    // mode turns it back on after the view model has switched use
                                    // case.
                                    viewModel.updateSheetPeek(false)
                                } else {
                                    viewModel.updateSheetPeek(true)
                                }
                            },
                            onAudioFeedbackToggle = viewModel::setAudioFeedback,
                            onToggleBottomSheet = {
                                scope.launch {
                                    // A true flag collapses the sheet and a false flag expands it;
                                    // both are suspending animations, so they run in the scope.
                                    if (it) {
                                        bottomSheetState.collapse()
                                    } else {
                                        bottomSheetState.expand()
                                    }
                                }
                            },
                            actionBarItems = viewModel.actionBarItems(
                                onItemClick = { action ->
                                    onBarcodeScannerClosed(
                                        Result.OperationCanceledError(
                                            message = "Canceled by action.${action::class.java.simpleName}"
                                        )
                                    )
                                }
                            ),
                            bottomSafeAreaHeight = bottomSafeArea,
                            bottomHintContainerHeight = bottomHintSize,
                            configuration = configuration
                        )
                    },
                    backgroundColor = Color.Transparent
                ) { targetState ->
                    BarcodeScannerContent(
                        backgroundColor = backgroundColor,
                        bottomCameraShift = targetState.peekHeight,
                        isColumnLayoutMode = isVerticalLayoutMode,
                        configuration = configuration,
                        useCase = useCase,
                        width = maxWidth,
                        height = maxHeight,
                        viewModel = viewModel,
                        bottomSheetState = bottomSheetState,
                        checkOverlayWithBar = checkOverlayWithBar,
                        onBottomHintSize = { height ->
                            bottomHintSize = height
                        },
                        cornerRadius = cornerRadius,
                        onPreviewMode = previewMode,
                        barcodesArResultHandler = barcodesArResultHandler,
                        isArOverlayVisible = isArOverlayVisible,
                        scanningResultFlow = scanningResultFlow,
                        onZoomEvent = { zi -> viewModel.onZoomChanged(zi) },
                        onPickedItems = { items ->
                            viewModel.setOverlayLockedItems(items)
                        },
                        onFindItemSelected = { barcode ->
                            viewModel.onFindItemSelected(barcode)
                        }
                    )
                }
            }
        }

        // ---------------------------------------
        // Dialogs of the current use case
        // ---------------------------------------
        when (viewModel) {
            is SingleScanningUseCaseViewModel -> {
                // The dialog set is picked from the view model's runtime type, and a view model
                // matching none of the three types gets no dialogs; the dialogs are composed after
                // the scaffold, outside the focus wrapper.
                SingleUseCaseDialogs(
                    viewModel = viewModel,
                    configuration = configuration
                )
            }

            is MultipleScanningUseCaseViewModel -> {
                MultipleUseCaseDialogs(
                    viewModel = viewModel,
                    configuration = configuration
                )
            }

            is FindAndPickUseCaseViewModel -> {
                FindAndPickUseCaseDialogs(
                    viewModel = viewModel,
                    configuration = configuration
                )
            }
        }
    } else {
        // Without permission the scaffold, flow and frame handler are never created, so no scan
        // results are produced in this branch.
        FocusOutlineWrapper(
            modifier = Modifier.fillMaxSize()
        ) {
            // The modifier parameter is applied only here, so callers' modifiers affect just the
            // permission screen.
            Box(modifier.background(configuration.backgroundColor.colorOrPalette())) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = configuration.localization.barcodeScanningPermissionRequest,
                        textAlign = TextAlign.Center
                    )

                    // Pressing cancel closes the scanner with an OperationCanceledError; this
                    // screen offers no way to ask for the permission again.
                    Button(
                        onClick = {
                            onBarcodeScannerClosed(
                                Result.OperationCanceledError(
                                    "Canceled by PermissionRequest"
                                )
                            )
                        },
                        modifier = Modifier.padding(top = 24.dp)
                    ) {
                        Text(
                            text = configuration.localization.barcodeScanningPermissionCancel
                        )
                    }
                }
            }
        }
    }
}
