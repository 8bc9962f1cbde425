/*
 * Builds the barcode scanner's main screen layout as a callable that the composition invokes with
 * a constraint scope, a composer and change flags. The layout is a GalleroScaffold holding a top
 * bar, an action bar, a bottom sheet and the camera hint area. All screen state comes in through
 * the constructor, and invoke hands it on to separate content objects, each wrapped with
 * rememberComposableLambda so recomposition can reuse them. Sheet padding, sheet color and sheet
 * shape are derived first from the orientation and the scanning use case, and the scaffold's body
 * lambda then pads the hint area by the scaffold's own insets.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.BottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Content that lays out the main scaffold of BarcodeScannerViewInternal.
 */
internal class BarcodeScannerScaffoldContent constructor(
    private val backgroundColor: Color,
    private val isVerticalLayout: Boolean,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val sheetPickHeight: Float,
    private val safeArea: Float,
    private val useCase: BarcodeUseCase,
    private val contentHeight: Float,
    private val scaffoldState: BottomSheetScaffoldState,
    private val onBarcodeScannerClosed: (Result.Failure) -> Unit,
    private val viewModel: BaseBarcodeViewModel,
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState,
    private val overlayContentWithTopBar: Boolean,
    private val bottomHintSize: MutableState<Dp>,
    private val cornerRadius: Float,
    private val previewMode: Boolean,
    private val barcodesArResultHandler: BarcodeScannerFrameHandler.ResultHandler,
    private val arOverlayEnabled: Boolean,
    private val scanningResultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>,
    private val density: Density,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

    /**
     * Runs as composable UI content; the wrapper scope fits the BoxWithConstraints content
     * signature, but its constraints are never read here, so all sizes come from the constructor
     * values.
     */
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    override fun invoke(
        wrapperScope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body runs unless the change flags mark the call as skippable and the composer is
        // skipping; in that case the else branch keeps the previous output through skipToGroupEnd,
        // and none of the child lambdas below are rebuilt.
        if (changed and 0x11 != 0x10 || !composer.skipping) {
            // Tracing calls are paired: this start is matched by traceEventEnd at the end of the
            // same branch, and both run only while a trace is in progress.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1616963885,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:185)"
                )
            }

            // Fills the whole available area and paints backgroundColor, which is also passed as
            // scaffoldBackground, so any uncovered region shows the same color.
            val modifierBack = Modifier
                .fillMaxSize()
                .background(backgroundColor)

            // Content fills the full size only for a horizontal layout that is not in single mode.
            // For example, a horizontal layout with MultipleScanningMode gives true, while any
            // vertical layout or SingleScanningMode gives false. This check reads
            // configuration.useCase, not the useCase field.
            val contentFillMaxSize = !(isVerticalLayout || configuration.useCase is SingleScanningMode)
            // Treats both floats as dp values and adds them, so a peek height of 100 with a safe
            // area of 24 reserves 124.dp of bottom padding under the content.
            val scaffoldBottomPadding = Dp(sheetPickHeight + safeArea)
            // The action bar's bottom spacing depends on orientation and use case; the same pair,
            // together with contentHeight, also drives the floating button padding computed next.
            val defaultActionBarWeight = getActionBarBottomPadding(
                isVerticalLayout,
                useCase,
                composer,
                48,
            )
            val fabScreenBottomPadding = calculateFabScreenBottomPadding(
                contentHeight,
                isVerticalLayout,
                useCase,
                composer,
                384,
            )
            // Multiple and find-and-pick modes take the color set in their own sheet content;
            // every other mode falls back to the palette surface color, resolved through
            // colorOrPalette in the current composition.
            val sheetBg = when (useCase) {
                is MultipleScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette(composer, 0)
                is FindAndPickScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette(composer, 0)
                else -> configuration.palette.sbColorSurface.colorOrPalette(composer, 0)
            }

            // In the vertical layout the sheet rises from the bottom edge, so only its two top
            // corners are rounded with the shared sheet radius; otherwise every corner is square.
            val sheetShape = when {
                isVerticalLayout -> RoundedCornerShape(
                    Constants.Ui.bottomSheetCornerRadius, Constants.Ui.bottomSheetCornerRadius, 0.dp, 0.dp
                )

                else -> RoundedCornerShape(0.dp)
            }
            // Hands the derived values and the four content objects to the scaffold; the sheet
            // peeks by sheetPickHeight alone, while the body is padded by the peek plus the safe
            // area.
            GalleroScaffold(
                modifier = modifierBack,
                scaffoldState = scaffoldState,
                topBarContent = rememberComposableLambda(
                    1971131459,
                    true,
                    BarcodeScannerTopBarContent(configuration, onBarcodeScannerClosed),
                    composer,
                    54,
                ),
                actionBarContent = rememberComposableLambda(
                    -1882291965,
                    true,
                    BarcodeScannerActionBarContent(configuration, viewModel),
                    composer,
                    54,
                ),
                defaultActionBarWeight = defaultActionBarWeight,
                scaffoldBottomPadding = scaffoldBottomPadding,
                sheetPeekHeight = Dp(sheetPickHeight),
                fabScreenBottomPadding = fabScreenBottomPadding,
                sheetContent = rememberComposableLambda(
                    -1228436072,
                    true,
                    BarcodeScannerSheetContent(
                        viewModel,
                        isVerticalLayout,
                        useCase,
                        scope,
                        bottomSheetState,
                    ),
                    composer,
                    54,
                ),
                sheetShape = sheetShape,
                scaffoldBackground = backgroundColor,
                sheetBackground = sheetBg,
                content = rememberComposableLambda(
                    369748661,
                    true,
                    { contentPaddingValues: PaddingValues, contentComposer: Composer, contentChanged: Int ->
                        var dirty = contentChanged
                        // When the caller's flags say nothing about the padding argument, asks the
                        // composer whether the padding changed since the last pass and records the
                        // answer in dirty, so new insets force this body to run again.
                        if (contentChanged and 6 == 0) {
                            dirty = dirty or (if (contentComposer.changed(contentPaddingValues)) 4 else 2)
                        }
                        // With dirty resolved, the body is skipped only if the padding is
                        // unchanged and the composer is skipping.
                        if (dirty and 0x13 != 0x12 || !contentComposer.skipping) {
                            if (isTraceInProgress()) {
                                traceEventStart(
                                    369748661,
                                    dirty,
                                    -1,
                                    "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:201)"
                                )
                            }

                            // The top padding is dropped when the overlay content extends under the top bar.
                            val hintWrapperModifier = Modifier
                                .padding(
                                    top = if (overlayContentWithTopBar) 0.dp else contentPaddingValues.calculateTopPadding(),
                                    bottom = contentPaddingValues.calculateBottomPadding(),
                                    end = contentPaddingValues.calculateEndPadding(LayoutDirection.Ltr),
                                    start = 0.dp,
                                )

                            // Gives the bottom hint area its own constraint scope inside the
                            // padded region. The full padding values are still passed into
                            // BarcodeScannerBottomHintContent, even though the modifier already
                            // applied some of them and always leaves the start edge at zero.
                            BoxWithConstraints(
                                modifier = hintWrapperModifier,
                                content = rememberComposableLambda(
                                    672124447,
                                    true,
                                    BarcodeScannerBottomHintContent(
                                        bottomHintSize,
                                        configuration,
                                        overlayContentWithTopBar,
                                        contentPaddingValues,
                                        safeArea,
                                        cornerRadius,
                                        viewModel,
                                        backgroundColor,
                                        previewMode,
                                        barcodesArResultHandler,
                                        useCase,
                                        isVerticalLayout,
                                        arOverlayEnabled,
                                        scanningResultFlow,
                                        density,
                                        scope,
                                        bottomSheetState,
                                    ),
                                    contentComposer,
                                    54,
                                ),
                                composer = contentComposer,
                                changed = 3072,
                                default = 6,
                            )

                            // Closes the trace section opened for the body lambda, matching the
                            // start above.
                            if (isTraceInProgress()) {
                                traceEventEnd()
                            }
                        } else {
                            // Skipped pass: the hint area composed last time stays in place.
                            contentComposer.skipToGroupEnd()
                        }
                    },
                    composer,
                    54,
                ),
                composer = composer,
                changed = 196992,
                changed1 = 805306368,
                changed2 = 6,
                default = 308248,
                contentFillMaxSize = contentFillMaxSize,
            )

            // Ends the trace opened at the start of invoke, after the whole scaffold has been
            // emitted.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipped pass: the scaffold and all its children stay as last composed.
            composer.skipToGroupEnd()
        }
    }
}
