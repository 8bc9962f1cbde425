package io.gallero.sdk.vin

import io.gallero.common.Result

class VinScannerFactory : IVinScannerFactory {
    /**
     * Delegates to GalleroSdkVinScanner; this factory keeps no state of its own.
     */
    override fun create(configuration: VinScannerConfiguration): Result<VinScanner> = GalleroSdkVinScanner.create(configuration)
}
