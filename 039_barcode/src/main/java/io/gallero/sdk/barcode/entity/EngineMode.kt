/*
 * Maps each SDK engine mode to the scanner core's engine mode constant.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.barcodescanner.BarcodeScanner.CoreEngineMode

enum class EngineMode(val coreEngineMode: CoreEngineMode) {
    LegacyFast(CoreEngineMode.LEGACY_FAST),
    NextGen(CoreEngineMode.NEXT_GEN);
}
