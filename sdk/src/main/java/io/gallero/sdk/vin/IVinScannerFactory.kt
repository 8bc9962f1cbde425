/*
 * Contract for building a VinScanner from a configuration, wrapped in a Result.
 */
package io.gallero.sdk.vin

import io.gallero.common.Result

interface IVinScannerFactory {
    /**
     * Callers who omit configuration get a default-constructed VinScannerConfiguration.
     */
    fun create(configuration: VinScannerConfiguration = VinScannerConfiguration()): Result<VinScanner>
}
