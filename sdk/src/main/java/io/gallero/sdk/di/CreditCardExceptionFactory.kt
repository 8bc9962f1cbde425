/*
 * Backs the CREDIT_CARD entry of BundleDependencyCheck, where every invoke builds a new
 * CreditCardScannerGradleDependencyException under the base type.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.creditcard.CreditCardScannerGradleDependencyException

internal object CreditCardExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = CreditCardScannerGradleDependencyException()
}
