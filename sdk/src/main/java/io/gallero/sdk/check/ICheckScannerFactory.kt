/*
 * Creates a CheckScanner, by default from a fresh CheckScannerConfiguration, wrapped in a Result.
 */
package io.gallero.sdk.check

import io.gallero.common.Result

interface ICheckScannerFactory {
    fun create(configuration: CheckScannerConfiguration = CheckScannerConfiguration()): Result<CheckScanner>
}
