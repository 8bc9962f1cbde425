/*
 * Choices for how much overlay label text to show; Style.textFormat defaults to CODE_AND_TYPE.
 */
package io.gallero.sdk.compose.barcode

import androidx.compose.runtime.Immutable

@Immutable
public enum class BarcodeOverlayTextFormat { NONE, CODE, CODE_AND_TYPE }
