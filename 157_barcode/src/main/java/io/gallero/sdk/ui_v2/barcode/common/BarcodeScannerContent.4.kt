/*
 * Builds the AR overlay for the barcode scanner screen. It reads the overlay settings from the
 * configured use case and turns them into polygon colors, a polygon style callback and a
 * per-barcode label composable. All of these go to GalleroBarcodesArOverlay together with the flow
 * of scan results and frames. Clicks, highlight decisions and formatted-data lookups are all
 * routed back to the view model, so this function keeps no selection or scan state of its own.
 * Each label is placed by a custom layout relative to the bounds of its barcode's polygon.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeView
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewPlaceholder
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodePolygonStyle
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.math.roundToInt

// Default AR view: builds the AR overlay from the scanner configuration and view model.
@Composable
fun DefaultArView(
    barcodesFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>,
    viewModel: BaseBarcodeViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density,
) {
    // remember has no keys here, so the use case and overlay settings are read once per
    // composition; a later change to the configuration object is not picked up.
    val useCase = remember { configuration.useCase }
    val arOverlayConfiguration = remember {
        when (useCase) {
            is MultipleScanningMode -> {
                useCase.arOverlay
            }

            is SingleScanningMode -> {
                useCase.arOverlay
            }

            is FindAndPickScanningMode -> {
                // Only multiple and single scanning modes are accepted; passing a find-and-pick
                // configuration makes this exception propagate out of composition.
                throw IllegalStateException("FindAndPickScanningMode is not supported for this AR view")
            }
        }
    }

    // Deselected colors are used for normal polygons and selected colors for highlighted ones.
    // These four values are also keys of updatePolygonStyle, so a change to any of them rebuilds
    // that callback.
    val strokeColor = arOverlayConfiguration.polygon.deselected.strokeColor.colorOrPalette()

    val strokeHighlightedColor = arOverlayConfiguration.polygon.selected.strokeColor.colorOrPalette()

    val fillColor = arOverlayConfiguration.polygon.deselected.fillColor.colorOrPalette()

    val fillHighlightedColor = arOverlayConfiguration.polygon.selected.fillColor.colorOrPalette()

    val barcodeItemPosition = arOverlayConfiguration.barcodeItemInfoPosition

    // These callbacks are keyed on the view model, so new lambda instances are only created when a
    // different view model is passed in.
    val onBarcodeClick = remember(viewModel) { viewModel::onArBarcodeItemClick }
    val highlighted = remember(viewModel) {
        { barcodeItem: BarcodeItem -> viewModel.shouldHighlightBarcode(barcodeItem) }
    }
    // The explicit type argument makes the remembered lambda a suspend function type, matching
    // what getFormattedData expects.
    val getBarcodeFormattedData = remember<suspend (BarcodeItem) -> BarcodeFormattedData>(viewModel) {
        { barcodeItem -> viewModel.getFormattedData(barcodeItem) }
    }

    val barcodeOverlay = @Composable { path: Path,
                                       barcodeItem: BarcodeItem,
                                       data: BarcodeFormattedData,
                                       shouldHighlight: Boolean ->
        val counterConfig = arOverlayConfiguration.counterBadge
        // The counter badge needs all four conditions. For example, a barcode with count 0 in
        // counting mode shows no badge, and a STACKED label is then centered on the polygon.
        val showCounter = data.count > 0 && useCase is MultipleScanningMode && useCase.mode == MultipleBarcodesScanningMode.COUNTING && counterConfig.visible

        if (showCounter) {
            ArOverlayCounterBadge(
                badgeConfiguration = counterConfig,
                path = path,
                barcodeItemInfoPosition = barcodeItemPosition,
                onBarcodeClick = { viewModel.onArBarcodeItemClick(it) },
                barcodeItem = barcodeItem,
                barcodeData = data,
                counterConfig = counterConfig
            )
        }

        // DISABLED skips the label entirely, so the DISABLED case inside the position when below
        // only keeps that expression exhaustive.
        if (barcodeItemPosition != BarcodeItemInfoPosition.DISABLED) {
            Box(
                modifier = Modifier
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // The label is positioned from the polygon's bounding box, not from the
                        // polygon's corners.
                        val polygonBox = path.getBounds()
                        val width = placeable.width
                        val height = placeable.height
                        val center = polygonBox.center

                        // Centers the label horizontally on the polygon. For example, a center x
                        // of 300 and a label width of 120 give x = 240.
                        val x = center.x - width / 2

                        val y = when (barcodeItemPosition) {
                            BarcodeItemInfoPosition.ABOVE -> {
                                val polygonHeight = (polygonBox.bottom - polygonBox.top) / 2
                                // polygonHeight is half the box height. With top 100 and bottom
                                // 200, the center is 150 and the half height is 50. With a label
                                // height of 40 and a 10dp gap that is 20px at density 2, y = 150 -
                                // 50 - 40 - 20 = 40.
                                center.y - polygonHeight - height - 10.dp.toPx()
                            }

                            BarcodeItemInfoPosition.BELOW, BarcodeItemInfoPosition.DISABLED -> {
                                val polygonHeight = (polygonBox.bottom - polygonBox.top) / 2
                                // With the same numbers, the label top sits at 150 + 50 + 20 =
                                // 220, just under the polygon.
                                center.y + polygonHeight + 10.dp.toPx()
                            }

                            BarcodeItemInfoPosition.STACKED -> {
                                if (showCounter) {
                                    // When a badge is shown, the label starts 8dp below the
                                    // center. Otherwise the label is vertically centered: with
                                    // height 40 and center 150, y = 110.
                                    center.y + 8.dp.toPx()
                                } else {
                                    center.y - height / 2
                                }
                            }
                        }

                        // The label reports its own measured size but is placed at the computed
                        // offset; toInt truncates fractional pixels.
                        layout(width, height) {
                            placeable.placeRelative(x.toInt(), y.toInt())
                        }
                    }
                    .clickable {
                        // Tapping the label goes through the same view model handler as tapping
                        // the polygon.
                        viewModel.onArBarcodeItemClick(barcodeItem)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The placeholder is shown both while the formatted data is still loading and
                // after it has failed, so a failed lookup never shows partial data.
                if (data.isLoading || data.isError) {
                    //loading or error
                    ArTrackingBarcodeViewPlaceholder(
                        barcodeItemConfiguration = arOverlayConfiguration.barcodeItemConfiguration,
                        shouldHighlight = shouldHighlight
                    )
                } else {
                    //default
                    ArTrackingBarcodeView(
                        barcodeItemConfiguration = arOverlayConfiguration.barcodeItemConfiguration,
                        data = data,
                        shouldHighlight = shouldHighlight
                    )
                }
            }
        }
    }

    // The style HIGHLIGHTED selects the selected polygon settings, and every other style selects
    // the deselected ones. The barcode argument is ignored, so the style alone decides the look.
    val updatePolygonStyle = remember(density, strokeColor, strokeHighlightedColor, fillColor, fillHighlightedColor) {
        { style: BarcodePolygonStyle, _: BarcodeItem ->

            val highlighted = style == BarcodePolygonStyle.HIGHLIGHTED

            PolygonConfigurationEntity(
                stroke = PolygonConfigurationEntity.StrokeConfig(
                    color = if (highlighted) strokeHighlightedColor else strokeColor,
                    thickness = if (highlighted) {
                        arOverlayConfiguration.polygon.selected.strokeWidth
                    } else {
                        arOverlayConfiguration.polygon.deselected.strokeWidth
                    },
                ),
                fill = PolygonConfigurationEntity.FillConfig(
                    color = if (highlighted) fillHighlightedColor else fillColor
                ),
                surrounding = PolygonConfigurationEntity.SurroundingConfig(
                    width = if (highlighted) {
                        // The surrounding width reuses the stroke width, converted to pixels with
                        // the current density and rounded. The stroke thickness above is passed
                        // through unconverted.
                        arOverlayConfiguration.polygon.selected.strokeWidth
                    } else {
                        arOverlayConfiguration.polygon.deselected.strokeWidth
                    }.computeLengthPx(density).roundToInt(),
                    cornerRadius = if (highlighted) {
                        arOverlayConfiguration.polygon.selected.radii
                    } else {
                        arOverlayConfiguration.polygon.deselected.radii
                    }.computeLengthPx(density).roundToInt()
                )
            )
        }
    }

    // The overlay reads results from barcodesFlow and calls these callbacks for every tracked
    // barcode it draws.
    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        shouldHighlightBarcode = highlighted,
        getFormattedData = getBarcodeFormattedData,
        barcodeOverlay = barcodeOverlay,
        updatePolygonStyle = updatePolygonStyle,
        onBarcodeClick = onBarcodeClick
    )
}
