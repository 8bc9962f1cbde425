/*
 * Defines a factory contract that builds VinScanner instances, returned wrapped in Result.
 */
package io.gallero.sdk.vin

import io.gallero.common.Result

interface IVinScannerFactory {
    /**
     * Callers may omit configuration to get default VinScannerConfiguration values.
     */
    fun create(configuration: VinScannerConfiguration = VinScannerConfiguration()): Result<VinScanner>
}
