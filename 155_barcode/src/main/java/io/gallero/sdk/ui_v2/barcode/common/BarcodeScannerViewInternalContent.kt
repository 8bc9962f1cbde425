/*
 * Renders the barcode scanner screen inside a box whose constraints give the available width and
 * height. First it works out layout sizes, the back behaviour and the camera permission; preview
 * mode treats the permission as granted. Without the permission it shows only the permission view.
 * With it, a scaffold holds the top bar, floating controls, a bottom sheet and the scanner
 * content. Frame results from the scanner handler are pushed into a shared flow that is handed to
 * the screen content, and the dialogs are chosen by the view model's runtime type.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp

import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.components.BottomSheetValue
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * All inputs are fixed constructor values; drawing happens in the invoke extension, so it must be
 * called from inside a BoxWithConstraints scope, where maxWidth and maxHeight are defined.
 */
internal class BarcodeScannerViewInternalContent(
    private val enableBackNavigation: Boolean,
    private val viewModel: BaseBarcodeViewModel,
    private val onBarcodeScannerClosed: (Result.Failure) -> Unit,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val previewMode: Boolean,
    private val modifier: Modifier
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Remembered without keys, so the use case is read once, at first composition, and kept
        // across recompositions.
        val useCase = remember { configuration.useCase }
        // The when has no else branch and is used as a value, so the compiler accepts these three
        // modes as every case; a mode added to that hierarchy would need its own branch here.
        val arOverlayEnabled = remember {
            when (useCase) {
                is MultipleScanningMode -> useCase.arOverlay.visible
                is SingleScanningMode -> useCase.arOverlay.visible
                is FindAndPickScanningMode -> useCase.arOverlay.visible
            }
        }

        val density = LocalDensity.current
        val scope = rememberCoroutineScope()
        val bottomSheetState = rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed
        )
        // When goBack returns true, an expanded sheet is collapsed and the screen stays open; only
        // a collapsed sheet leads to a cancellation being reported. When goBack returns false,
        // nothing else happens. The keys rebuild the lambda if any captured object changes.
        val backHandler = remember(viewModel, bottomSheetState, scope, onBarcodeScannerClosed) { {
            if (viewModel.goBack()) {
                if (bottomSheetState.isExpanded) {
                    scope.launch {
                        bottomSheetState.collapse()
                    }
                } else {
                    val message = "Canceled by user"
                    onBarcodeScannerClosed(Result.OperationCanceledError(message))
                }
            }
        } }
        // The handler intercepts system back only while enableBackNavigation is true.
        BackHandler(enableBackNavigation, backHandler)
        val backgroundColor = configuration.backgroundColor.colorOrPalette()
        // Content draws under the top bar when the bar is transparent or not SOLID, and then it
        // gets the full height. Otherwise the action bar height is taken off, so with maxHeight
        // 800dp the content is 800dp minus that height.
        val overlayContentWithTopBar = configuration.topBar.backgroundColor.isTransparent() || configuration.topBar.mode != TopBarMode.SOLID
        val contentHeight = if (overlayContentWithTopBar)
            maxHeight
        else
            maxHeight - Constants.Ui.actionBarHeight
        val contentWidth = maxWidth
        val safeArea = calculateFinderBottomSafeArea(
            contentWidth, contentHeight,
            useCase, configuration.viewFinder.visible
        )
        // Starts at 0.dp and is shared as mutable state with the screen content.
        val bottomHintSize = remember { mutableStateOf(0.dp) }
        val sheetPickHeight = calculateSheetPickHeight(contentWidth, contentHeight, configuration)

        // previewMode is a constructor value, so the same branch runs on every recomposition and
        // the permission composables below are never called conditionally between frames.
        val permissionGranted = if (previewMode) {
            true
        } else {
            val cameraPermissionState = rememberPermissionState(permission = Manifest.permission.CAMERA)
            val permissionGrantedBlock = remember(viewModel, cameraPermissionState) { { _: CoroutineScope ->
                viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
            } }

            // Keyed on the granted flag, so the effect runs again each time the flag flips and
            // copies it into viewModel.permissionEnabled.
            LaunchedEffect(key1 = cameraPermissionState.status.isGranted) {
                permissionGrantedBlock(this)
            }

            // ask for the camera permission while it has not been requested yet
            val isPermissionRequestedBlock = cameraPermissionState.status == PermissionStatus.Denied(false)
            // The request is launched from a SideEffect, after the composition is applied, and
            // never in inspection mode, where no real permission dialog can appear.
            if (isPermissionRequestedBlock && !LocalInspectionMode.current) {
                SideEffect {
                    cameraPermissionState.launchPermissionRequest()
                }
            }
            cameraPermissionState.status.isGranted
        }
        // The permission view's back action reports the same cancellation message as the scanner's
        // back handler.
        if (!permissionGranted) {
            GalleroCameraPermissionView(
                modifier = modifier,
                cameraPermissionScreen = configuration.cameraPermission,
                0.dp,
                onBack = remember(onBarcodeScannerClosed) { {
                    onBarcodeScannerClosed(
                        Result.OperationCanceledError("Canceled by user")
                    )
                } }
            )
        } else {
            val isExpanded = bottomSheetState.isExpanded
            // Reruns each time the sheet expands or collapses, so the view model is brought in
            // line with the sheet's state.
            LaunchedEffect(key1 = isExpanded) {
                syncBottomSheet(viewModel, bottomSheetState)
            }

            val scaffoldState = rememberBottomSheetScaffoldState(
                bottomSheetState = bottomSheetState
            )
            // No replay and room for two buffered results. With DROP_LATEST, emit never suspends:
            // if three results arrive before the collector takes one, the third is dropped. With
            // no subscriber at all, results are lost.
            val scanningResultFlow = remember {
                MutableSharedFlow<BarcodeScannerResult>(
                    extraBufferCapacity = 2,
                    onBufferOverflow = BufferOverflow.DROP_LATEST
                )
            }
            val barcodesArResultHandler = remember {
                // The handler is a plain callback, so runBlocking is used to call the suspending
                // emit helpers. Because of the flow's overflow policy, the emit itself does not
                // wait for a collector. Success and failure both return false.
                BarcodeScannerFrameHandler.ResultHandler { result, frame ->
                    result.onSuccess {
                        runBlocking {
                            emitScanningResult(
                                barcodesResultFlow = scanningResultFlow,
                                data = it,
                                cameraFrame = frame
                            )
                        }
                    }.onFailure {
                        runBlocking {
                            emitScanningFailure(barcodesResultFlow = scanningResultFlow)
                        }
                    }

                    false
                }
            }

            // The theme's large-shape top-end corner is turned into pixels against the full box
            // size and back into dp. A percentage corner therefore scales with the box: 10% on a
            // 400x800dp box gives 40dp, taken from the smaller side.
            val cornerRadius = with(LocalDensity.current) {
                val topEnd = MaterialTheme.shapes.large.topEnd
                val maxSize = Size(maxWidth.toPx(), maxHeight.toPx())
                topEnd.toPx(maxSize, LocalDensity.current).toDp()
            }
            // The floating content is raised by the sheet peek height plus the finder safe area,
            // so it sits above both. Multiple and find-and-pick modes colour the sheet from their
            // own sheet settings; single mode uses the palette surface colour.
            GalleroScaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                scaffoldState = scaffoldState,
                topBar = { BarcodeScannerTopBarContent(configuration, onBarcodeScannerClosed) },
                overlayContentWithTopBar = overlayContentWithTopBar,
                floatingContent = { BarcodeScannerFloatingContent(configuration, viewModel) },
                floatingContentAlignment = FabPosition.Center,
                floatingContentBottomPadding = getActionBarBottomPadding(contentWidth, contentHeight, useCase),
                floatingContentBottomOffset = sheetPickHeight + safeArea,
                floatingUpperContentBottomPadding = calculateFabScreenBottomPadding(
                    contentWidth, contentHeight,
                    useCase
                ),
                sheetShape = RoundedCornerShape(Constants.Ui.bottomSheetCornerRadius, Constants.Ui.bottomSheetCornerRadius),
                sheetContainerColor = when (useCase) {
                    is MultipleScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette()
                    is FindAndPickScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette()
                    else -> configuration.palette.sbColorSurface.colorOrPalette()
                },
                sheetPeekHeightMax = sheetPickHeight,
                sheetBackgroundColor = backgroundColor,
                sheetContent = {
                    BarcodeScannerSheetContent(
                        viewModel = viewModel,
                        useCase = useCase,
                        coroutineScope = scope,
                        sheetState = bottomSheetState
                    )
                }
            ) {
                // Receives the same scope, sheet state, result flow and hint-size state used
                // above, so the sheet, the floating controls and the scanner content all act on
                // one shared state.
                BarcodeScannerScreenContent(
                    bottomHintSize = bottomHintSize,
                    configuration = configuration,
                    safeArea = safeArea,
                    cornerRadius = cornerRadius,
                    viewModel = viewModel,
                    backgroundColor = backgroundColor,
                    previewMode = previewMode,
                    barcodesArResultHandler = barcodesArResultHandler,
                    useCase = useCase,
                    scope = scope,
                    bottomSheetState = bottomSheetState,
                    arOverlayEnabled = arOverlayEnabled,
                    scanningResultFlow = scanningResultFlow,
                    density = density
                )
            }

            // use-case specific dialogs:
            when (viewModel) {
                is SingleScanningUseCaseViewModel -> {
                    // This is a statement when with no else branch, so a view model that matches
                    // none of the three types gets no dialogs.
                    SingleUseCaseDialogs(
                        viewModel = viewModel,
                        configuration = configuration
                    )
                }
                is MultipleScanningUseCaseViewModel -> {
                    // Dialogs for the multiple-scanning view model, given the same screen
                    // configuration.
                    MultipleUseCaseDialogs(
                        viewModel = viewModel,
                        configuration = configuration
                    )
                }
                is FindAndPickUseCaseViewModel -> {
                    // Dialogs for the find-and-pick view model, given the same screen
                    // configuration.
                    FindAndPickUseCaseDialogs(
                        viewModel = viewModel,
                        configuration = configuration
                    )
                }
            }
        }
    }
}
