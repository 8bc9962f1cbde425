/*
 * Maps each of the two public engine modes to the scanner core's matching CoreEngineMode value.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.barcodescanner.BarcodeScanner

enum class EngineMode(val coreEngineMode: BarcodeScanner.CoreEngineMode) {
    LegacyFast(BarcodeScanner.CoreEngineMode.LEGACY_FAST),
    NextGen(BarcodeScanner.CoreEngineMode.NEXT_GEN);
}
