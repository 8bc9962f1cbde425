/*
 * Factory for the BundleDependencyCheck.CHECK entry, where each call returns a new
 * CheckScannerGradleDependencyException as the base type.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.check.CheckScannerGradleDependencyException

internal object CheckExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = CheckScannerGradleDependencyException()
}
