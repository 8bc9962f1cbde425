package io.gallero.sdk.barcode

import io.gallero.common.Result

class BarcodeScannerFactory : IBarcodeScannerFactory {

    /**
     * Returns the Result from GalleroSdkBarcodeScanner.create for this configuration unchanged.
     */
    override fun create(configuration: BarcodeScannerConfiguration): Result<BarcodeScanner> {
        return GalleroSdkBarcodeScanner.create(configuration)
    }
}
