/*
 * Bundles everything the barcode scanner screen body needs into one object that can be called like
 * a function with padding values. When called during composition, it opens a box that exposes its
 * incoming constraints. It then passes the padding and every captured value, unchanged, to
 * BarcodeScannerBoxContent.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * These values are stored only to be forwarded on each call. The flows, view model, scope and hint
 * height state are passed by reference, so the content and the creator of this object share the
 * same instances.
 */
internal class BarcodeScannerBoxLambda(
    private val modifier: Modifier,
    private val arOverlayEnabled: Boolean,
    private val context: Context,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val safeArea: Float,
    private val hintHeight: MutableState<Dp>,
    private val viewModel: BaseBarcodeViewModel,
    private val backgroundColor: Long,
    private val useCase: BarcodeUseCase?,
    private val scanningResultFlow: MutableSharedFlow<BarcodeScannerResult?>,
    private val frameFlow: MutableSharedFlow<FrameHandler.Frame>,
    private val density: Density,
    private val previewMode: Boolean,
    private val barcodesArResultHandler: BarcodeScannerFrameHandler.ResultHandler,
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState,
) {
    /**
     * With propagateMinConstraints set to false, the content gets a minimum size of zero instead
     * of inheriting the box's minimum constraints.
     */
    @Composable
    operator fun invoke(it: PaddingValues) =
        BoxWithConstraints(modifier, propagateMinConstraints = false) {
            // The padding comes first, and the rest follow the constructor order.
            BarcodeScannerBoxContent(
                it, arOverlayEnabled, context, configuration, safeArea, hintHeight,
                viewModel, backgroundColor, useCase, scanningResultFlow, frameFlow,
                density, previewMode, barcodesArResultHandler, scope, bottomSheetState
            )
        }
}
