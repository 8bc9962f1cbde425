/*
 * Backs the BARCODE entry of BundleDependencyCheck, where each invoke constructs a new
 * BarcodeGradleDependencyException typed as GradleDependencyException.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.barcode.BarcodeGradleDependencyException
import io.gallero.sdk.exceptions.base.GradleDependencyException

internal object BarcodeExceptionFactory : () -> GradleDependencyException {
    override fun invoke(): GradleDependencyException {
        return BarcodeGradleDependencyException()
    }
}
