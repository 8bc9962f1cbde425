/*
 * Draws a document-detection AR overlay by delegating to GalleroPolygonArOverlay, which reads
 * detection results paired with camera frames from a shared flow. The only behaviour added here is
 * a progress polygon animation, passed in as an overlay extension; the composition local lets
 * callers supply an auto-snapping controller.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus

import kotlinx.coroutines.flow.SharedFlow

/**
 * Composition local providing a [DocumentAutoSnappingController]; `null` unless one is provided.
 */
val LocalDocumentAutoSnappingControllerProvider: ProvidableCompositionLocal<DocumentAutoSnappingController?> =
    compositionLocalOf { null }

/**
 * By default a polygon counts as OK only when its status equals DocumentDetectionStatus.OK, and
 * each style callback returns its input unchanged; every argument except the progress style passes
 * straight through.
 */
@Composable
fun GalleroDocumentArOverlay(
    dataFlow: SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>>,
    drawPolygon: Boolean = true,
    isPolygonOk: ((DocumentDetectionStatus) -> Boolean)? = remember {
        { status: DocumentDetectionStatus -> status == DocumentDetectionStatus.OK }
    },
    getOkPolygonStyle: ((PolygonStyle) -> PolygonStyle)? = remember { { style: PolygonStyle -> style } },
    getNotOkPolygonStyle: ((PolygonStyle) -> PolygonStyle)? = remember { { style: PolygonStyle -> style } },
    getProgressPolygonStyle: ((PolygonStyle) -> PolygonStyle)? = remember { { style: PolygonStyle -> style } }
) {
    // The progress animation is always enabled here.
    val polygonOverlayExtension: List<PolygonOverlayExtension> = remember {
        // Since remember has no keys, this list is built once: a different getProgressPolygonStyle
        // on a later recomposition is not used, and a null one becomes identity.
        listOf(
            ProgressPolygonAnimation(
                getProgressPolygonStyle ?: { it },
                mutableStateOf(value = true)
            )
        )
    }
    // The progress style reaches the overlay only through polygonOverlayExtension.
    GalleroPolygonArOverlay(
        dataFlow = dataFlow,
        drawPolygon = drawPolygon,
        isPolygonOk = isPolygonOk,
        getOkPolygonStyle = getOkPolygonStyle,
        getNotOkPolygonStyle = getNotOkPolygonStyle,
        polygonOverlayExtension = polygonOverlayExtension
    )
}
