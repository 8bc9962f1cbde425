/*
 * Implements the factory by passing the configuration to GalleroSdkCreditCardScanner.create and
 * returning its Result unchanged.
 */
package io.gallero.sdk.creditcard

import io.gallero.common.Result

class CreditCardScannerFactory : ICreditCardScannerFactory {
    override fun create(
        configuration: CreditCardScannerConfiguration,
    ): Result<CreditCardScanner> {
        return GalleroSdkCreditCardScanner.create(
            configuration = configuration
        )
    }
}
