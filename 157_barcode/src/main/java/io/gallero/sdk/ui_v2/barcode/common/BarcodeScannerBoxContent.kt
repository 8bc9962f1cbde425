/*
 * Builds the barcode scanner screen inside a full-size box with a camera preview, an overlay and,
 * in some cases, a sheet toggle button. The camera's finder is sized from a remembered bottom-hint
 * height and from safe-area padding. The overlay gets the AR flag, the barcode filter, the result
 * flow and the user instruction card. Frame handlers are attached to the camera once it reports
 * its frame handler is ready, except in preview mode. When the multiple-scanning or find-and-pick
 * use case puts its sheet in button mode, a bottom-centred toggle button opens or hides the shared
 * sheet state, in portrait only.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.common.BaseViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.components.NavBarSpacer
import io.gallero.sdk.ui_v2.common.components.toFinder

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The opt-in is required because testTagsAsResourceId, set on the toggle buttons below, is marked
 * experimental by Compose.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun BarcodeScannerContent(
    viewModel: BaseBarcodeViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    useCase: BarcodeUseCase,
    paddingValues: PaddingValues,
    overlayContentWithTopBar: Boolean,
    backgroundColor: Color,
    previewMode: Boolean,
    safeArea: Dp,
    cornerRadius: Dp,
    arOverlayEnabled: Boolean,
    scanningResultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>,
    barcodesArResultHandler: BarcodeScannerFrameHandler.ResultHandler,
    sheetState: BottomSheetState,
) {
    // The sheet calls are suspend functions while onClick is not, so each click launches them
    // here; the scope is cancelled when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Only portrait passes the toggle-button conditions below, so landscape never shows the
    // button, whatever the sheet mode is.
    val isVerticalLayout = LocalConfiguration.current.orientation == ORIENTATION_PORTRAIT

    // Remembered so the height survives recomposition. It starts at 0.dp until the box scope below
    // computes it, and the same state object is handed to the finder overlay.
    val bottomHintSize = remember {
        mutableStateOf(0.dp)
    }

    // Read once per composition and passed unchanged to the overlay content.
    val density = LocalDensity.current

    BoxWithConstraints(
        Modifier
            .fillMaxSize(),
    ) {
        // Reassigned on every recomposition of the box scope and then used as the finder's
        // minLimits.
        bottomHintSize.value = calculateBottomHintMinSize()

        // The finder's top padding is the top bar's padding only when content overlaps the top
        // bar, otherwise 0.dp. The bottom padding adds safeArea and cornerRadius, for example
        // 16.dp plus 8.dp gives 24.dp.
        GalleroComposeCamera(
            modifier = Modifier
                .fillMaxSize(),
            viewModel = { viewModel },
            backgroundColor = backgroundColor,
            finderConfiguration = (configuration.viewFinder as BaseViewFinderConfiguration).toFinder(
                minLimits = bottomHintSize.value,
                paddingValues = calculateFinderSafeAreaPaddingValues(
                    paddingTop = if (overlayContentWithTopBar) paddingValues.calculateTopPadding() else 0.dp,
                    paddingBottom = safeArea + cornerRadius,
                ),
                finderOverlay = {
                    FinderOverlayContent(
                        configuration = configuration,
                        bottomHintSize = bottomHintSize,
                    )
                },
            ),
            overlay = {
                OverlayContent(
                    arOverlayEnabled = arOverlayEnabled,
                    barcodeFilter = configuration.filter,
                    viewModel = viewModel,
                    scanningResultFlow = scanningResultFlow,
                    density = density,
                    userInstructionCard = configuration.userInstructionCard,
                )
            },
            onFrameHandlerInitialized = { camera ->
                if (!previewMode) {
                    // With a null frame handler nothing is attached, and the camera runs without
                    // scanning.
                    viewModel.frameHandler?.let { frameHandler ->
                        if (arOverlayEnabled) {
                            // Removing first means the AR result handler is registered at most
                            // once, even if this callback runs again.
                            frameHandler.removeResultHandler(barcodesArResultHandler)
                            frameHandler.addResultHandler(barcodesArResultHandler)
                        }
                        // Same remove-then-add order as above, so the camera never holds the frame
                        // handler twice.
                        camera.removeFrameHandler(frameHandler)
                        camera.addFrameHandler(frameHandler)
                    }
                }
            },
        )
        // All four checks must hold. The type checks smart-cast useCase and viewModel so that
        // sheet and count can be read below.
        if (useCase is MultipleScanningMode && viewModel is MultipleScanningUseCaseViewModel &&
            useCase.sheet.mode == SheetMode.BUTTON && isVerticalLayout
        ) {
            // The column is pinned to the bottom centre of the box and stacks the button above the
            // navigation bar spacer.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {
                BottomSheetToggleButton(
                    modifier = Modifier.semantics {
                        // Exposed as a resource id so UI automation can find the button by id.
                        testTag = "SHEET_BUTTON"
                        testTagsAsResourceId = true
                    },
                    buttonStyle = useCase.sheet.listButton,
                    value = viewModel.count.collectAsState(),
                    onClick = {
                        coroutineScope.launch {
                            // The when has no else branch. A sheet that reports neither hidden nor
                            // visible is left unchanged; a hidden sheet is partially expanded and
                            // a visible one is hidden.
                            when {
                                sheetState.isHidden() -> {
                                    sheetState.partialExpand()
                                }

                                sheetState.isVisible() -> {
                                    sheetState.hide()
                                }
                            }
                        }
                    },
                )
                // Keeps the button above the navigation bar. The find-and-pick column below has no
                // such spacer.
                NavBarSpacer()
            }
        }
        // Place Find and Pick Sheet toggle button
        if (useCase is FindAndPickScanningMode && viewModel is FindAndPickUseCaseViewModel &&
            useCase.sheet.mode == SheetMode.BUTTON && isVerticalLayout
        ) {
            // Mirrors the multiple-scanning branch, but reads count from the find-and-pick view
            // model.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {

                BottomSheetToggleButton(
                    modifier = Modifier.semantics {
                        // Uses the same tag string as the multiple-scanning button.
                        testTag = "SHEET_BUTTON"
                        testTagsAsResourceId = true
                    },
                    buttonStyle = useCase.sheet.listButton,
                    value = viewModel.count.collectAsState(),
                    onClick = {
                        coroutineScope.launch {
                            // Same toggle rule as above: hidden leads to partial expansion,
                            // visible leads to hiding, and any other state is ignored.
                            when {
                                sheetState.isHidden() -> {
                                    sheetState.partialExpand()
                                }

                                sheetState.isVisible() -> {
                                    sheetState.hide()
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}
