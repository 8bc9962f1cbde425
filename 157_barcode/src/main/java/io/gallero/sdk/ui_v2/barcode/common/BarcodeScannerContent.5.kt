/*
 * Draws the find-and-pick AR overlay over the camera preview. Scanner results and their frames
 * arrive through the shared flow. The overlay asks the view model which items count as scanned and
 * for each item's formatted data: loading flag, count and expected count. Polygon styles for each
 * state are worked out once per composition from the configuration, in pixels. A badge is chosen
 * per item from its counts, and clicks on badges and polygons all go to the view model's
 * onArBarcodeItemClick. The configuration's use case must be FindAndPickScanningMode, or the first
 * composition throws.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodePolygonStyle
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayStateBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import kotlinx.coroutines.flow.MutableSharedFlow

// Find-and-pick AR view: builds the AR overlay colours, corner radii and stroke
// widths from the configuration and draws the badges for scanned barcodes.
@Composable
fun FindAndPickArView(
    barcodesFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>,
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density
) {
    // The cast has no remember keys, so it keeps the use case seen at first composition. A use
    // case of any other type throws IllegalStateException here.
    val findAndPick = remember {
        configuration.useCase as? FindAndPickScanningMode
            ?: throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view")
    }

    // This is also remembered without keys, so later configuration changes do not reach the
    // overlay settings.
    val arOverlay = remember { findAndPick.arOverlay }
    // Stroke colours are resolved per polygon state. They are keys of the polygonStyle remember
    // below, so a new colour rebuilds the style lambda.
    val strokeColorRejected = arOverlay.polygon.rejected.strokeColor.colorOrPalette()
    val strokeColorPartiallyScanned = arOverlay.polygon.partiallyScanned.strokeColor.colorOrPalette()
    val strokeColorCompleted = arOverlay.polygon.completed.strokeColor.colorOrPalette()


    // Fill colours follow the same per-state rule and also key the style lambda.
    val fillColorRejected = arOverlay.polygon.rejected.fillColor.colorOrPalette()
    val fillColorPartiallyScanned = arOverlay.polygon.partiallyScanned.fillColor.colorOrPalette()
    val fillColorCompleted = arOverlay.polygon.completed.fillColor.colorOrPalette()

    // The configured number is treated as dp and converted with the passed density. For example, 4
    // at density 2.5 gives 10 px.
    val cornerRadiusRejected =
        with(density) { arOverlay.polygon.rejected.cornerRadius.toFloat().dp.toPx() }
    val cornerRadiusPartiallyScanned =
        with(density) { arOverlay.polygon.partiallyScanned.cornerRadius.toFloat().dp.toPx() }
    val cornerRadiusCompleted =
        with(density) { arOverlay.polygon.completed.cornerRadius.toFloat().dp.toPx() }
    // Stroke widths use the same dp-to-pixel conversion, so they scale with screen density.
    val strokeWidthRejected =
        with(density) { arOverlay.polygon.rejected.strokeWidth.toFloat().dp.toPx() }
    val strokeWidthPartiallyScanned =
        with(density) { arOverlay.polygon.partiallyScanned.strokeWidth.toFloat().dp.toPx() }
    val strokeWidthCompleted =
        with(density) { arOverlay.polygon.completed.strokeWidth.toFloat().dp.toPx() }

    // The filter and formatted-data lambdas are remembered per view model, so the overlay gets the
    // same instances across recompositions.
    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        barcodeItemFilter = remember(viewModel) { { viewModel.isScannedBarcode(it) } },
        getFormattedData = remember(viewModel) {
            { viewModel.getFormattedData(it) }
        },
        badge =
        { rect, item, formattedData, _ ->
            arOverlay.badge.let { badge ->
                when {
                    // Branch order matters here. Loading is checked first, so an item whose data
                    // is still pending shows the partially-scanned touch badge whatever its count.
                    formattedData.isLoading -> FindAndPickArOverlayStateBadge(
                        config = badge.partiallyScanned,
                        rect = rect,
                        icon = painterResource(R.drawable.ic_touch_app),
                        onClick = remember(viewModel, item) { { viewModel.onArBarcodeItemClick(item) } },
                    )

                    // A zero count shows the rejected badge. Because this is checked before the
                    // completed test, count 0 with expectedCount 0 is shown as rejected, not
                    // completed.
                    formattedData.count == 0 -> FindAndPickArOverlayStateBadge(
                        config = badge.rejected,
                        rect = rect,
                        icon = painterResource(R.drawable.baseline_close_24),
                        onClick = remember(viewModel, item) { { viewModel.onArBarcodeItemClick(item) } },
                    )

                    // With count 3 and expected 3, or any count above the expected one, the check
                    // badge is shown. With count 2 and expected 3, the item falls through to the
                    // counter badge showing 2 of 3.
                    formattedData.count >= formattedData.expectedCount -> FindAndPickArOverlayStateBadge(
                        config = badge.completed,
                        rect = rect,
                        icon = painterResource(R.drawable.baseline_check_24),
                        onClick = remember(viewModel, item) { { viewModel.onArBarcodeItemClick(item) } },
                    )

                    else -> FindAndPickArOverlayCounterBadge(
                        config = badge.partiallyScanned,
                        rect = rect,
                        counter = formattedData.count,
                        maxCount = formattedData.expectedCount,
                        onClick = remember(viewModel, item) { { viewModel.onArBarcodeItemClick(item) } },
                    )
                }
            }
        },
        polygonStyle = remember(
            viewModel,
            cornerRadiusPartiallyScanned,
            cornerRadiusRejected,
            cornerRadiusCompleted,
            strokeWidthPartiallyScanned,
            strokeWidthRejected,
            strokeWidthCompleted,
            strokeColorPartiallyScanned,
            strokeColorRejected,
            strokeColorCompleted,
            fillColorPartiallyScanned,
            fillColorRejected,
            fillColorCompleted
        ) {
            { style, item ->
                when {
                    // Items the view model does not treat as scanned get the rejected style,
                    // whatever style value the overlay passes.
                    !viewModel.isScannedBarcode(item) -> PolygonStyle(
                        strokeColor = strokeColorRejected,
                        fillColor = fillColorRejected,
                        cornerRadius = cornerRadiusRejected,
                        strokeWidth = strokeWidthRejected
                    )

                    // Only scanned items reach this test. COMPLETED selects the completed style,
                    // and every other style value falls back to the partially-scanned one.
                    style == BarcodePolygonStyle.COMPLETED -> PolygonStyle(
                        strokeColor = strokeColorCompleted,
                        fillColor = fillColorCompleted,
                        cornerRadius = cornerRadiusCompleted,
                        strokeWidth = strokeWidthCompleted
                    )

                    else -> PolygonStyle(
                        strokeColor = strokeColorPartiallyScanned,
                        fillColor = fillColorPartiallyScanned,
                        cornerRadius = cornerRadiusPartiallyScanned,
                        strokeWidth = strokeWidthPartiallyScanned
                    )
                }

            }
        },
        onBarcodeClick = remember(viewModel) { viewModel::onArBarcodeItemClick }
    )
}
