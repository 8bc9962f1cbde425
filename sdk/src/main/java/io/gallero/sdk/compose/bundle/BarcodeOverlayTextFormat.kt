/*
 * Lists what text a barcode overlay may show: nothing, the code, or both.
 */
package io.gallero.sdk.compose.bundle

import androidx.compose.runtime.Immutable

@Immutable
public enum class BarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE,
}
