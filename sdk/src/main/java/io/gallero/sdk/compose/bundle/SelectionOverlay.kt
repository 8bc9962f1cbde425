/*
 * Configures an overlay for barcode items: on or off, optional loading text, text format, an
 * optional suspend binder mapping items to BarcodeItemOverlay values, and colours.
 */
package io.gallero.sdk.compose.bundle

import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.barcode.BarcodeItem

/**
 * The generated equals compares the binder lambda by reference, so passing a newly created lambda
 * makes otherwise equal instances differ.
 */
@Immutable
data class SelectionOverlay(
    val overlayEnabled: Boolean = false,
    val loadingText: String? = null,
    val textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
    val itemOverlayViewBinder: (suspend (List<BarcodeItem>) -> List<BarcodeItemOverlay>)? = null,
    override val colors: OverlayColors = OverlayColors(),
) : BaseOverlay
