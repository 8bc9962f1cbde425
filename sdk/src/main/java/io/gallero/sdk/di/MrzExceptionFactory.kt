/*
 * Backs BundleDependencyCheck.MRZ, where each invoke returns a new MrzGradleDependencyException
 * typed as GradleDependencyException.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.mrz.MrzGradleDependencyException

internal object MrzExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = MrzGradleDependencyException()
}
