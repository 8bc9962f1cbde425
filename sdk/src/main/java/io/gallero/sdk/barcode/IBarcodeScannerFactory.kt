/*
 * Creates a barcode scanner from a configuration, the default configuration if none is given.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

interface IBarcodeScannerFactory {
    fun create(
        configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration.default()
    ): Result<BarcodeScanner>
}
