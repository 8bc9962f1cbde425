package io.gallero.sdk.check

import io.gallero.common.Result

class CheckScannerFactory : ICheckScannerFactory {
    override fun create(configuration: CheckScannerConfiguration): Result<CheckScanner> {
        // Delegates to GalleroSdkCheckScanner and passes its Result back unchanged.
        return GalleroSdkCheckScanner.create(configuration)
    }
}
