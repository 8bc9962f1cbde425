/*
 * Shows the camera permission screen inside the barcode scanner's constrained box, as a callable
 * that the composition invokes with its scope, composer and change flags. When the user closes
 * that screen, the closing callback receives an operation-canceled failure instead of a scan
 * result, so callers see the dismissal as a cancellation.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.gallero.common.Result
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView

/**
 * Content showing the camera permission view.
 */
internal class BarcodeScannerCameraPermissionContent constructor(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val modifier: Modifier,
    private val onBarcodeScannerClosed: (Result.Failure) -> Unit,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

    /**
     * Ignores the wrapper scope's constraints and takes its size only from the supplied modifier.
     */
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    override fun invoke(
        wrapperScope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int,
    ) {
        // Emits the permission view unless the flags and composer allow skipping, in which case
        // the earlier output is kept.
        if (changed and 0x11 != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    235870378,
                    changed,
                    -1,
                    "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:435)"
                )
            }
            // Content padding is fixed at zero, and the permission settings come from
            // configuration.cameraPermission; closing always reports OperationCanceledError with
            // the message Canceled by user.
            GalleroCameraPermissionView(
                modifier = modifier,
                cameraPermission = configuration.cameraPermission,
                contentPadding = 0.dp,
                onClose = {
                    onBarcodeScannerClosed(
                        Result.OperationCanceledError("Canceled by user")
                    )
                },
                composer = composer,
                changed = 384,
                default = 0,
            )
            // Ends the trace started above, only while tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipped pass: the permission view stays as last composed.
            composer.skipToGroupEnd()
        }
    }
}
