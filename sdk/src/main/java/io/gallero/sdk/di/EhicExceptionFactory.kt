/*
 * Factory for BundleDependencyCheck.EHIC, where each call returns a new
 * EhicGradleDependencyException typed as the base exception.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.ehic.EhicGradleDependencyException

internal object EhicExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = EhicGradleDependencyException()
}
