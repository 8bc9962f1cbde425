/*
 * Creates scanners; calling create with no arguments uses
 * CreditCardScannerConfiguration.default().
 */
package io.gallero.sdk.creditcard

import io.gallero.common.Result

interface ICreditCardScannerFactory {
    fun create(
        configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration.default(),
    ): Result<CreditCardScanner>
}
