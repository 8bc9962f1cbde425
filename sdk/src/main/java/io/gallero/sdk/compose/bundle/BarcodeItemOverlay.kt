/*
 * Pairs one scanned BarcodeItem with optional label text, a text format (code and type by default)
 * and colors, making it a BaseOverlay.
 */
package io.gallero.sdk.compose.bundle

import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.barcode.BarcodeItem

@Immutable
data class BarcodeItemOverlay(
    val barcodeItem: BarcodeItem,
    val text: String? = null,
    val textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
    override val colors: OverlayColors = OverlayColors(),
) : BaseOverlay
