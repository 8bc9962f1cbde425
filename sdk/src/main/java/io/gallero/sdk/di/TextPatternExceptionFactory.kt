/*
 * Backs the TEXT_PATTERN entry of BundleDependencyCheck, where every invoke constructs a new
 * TextPatternScannerGradleDependencyException as the base type.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.textpattern.TextPatternScannerGradleDependencyException

internal object TextPatternExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = TextPatternScannerGradleDependencyException()
}
