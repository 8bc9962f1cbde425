/*
 * Backs BundleDependencyCheck.LICENSE_PLATE, where every invoke builds a new
 * LicensePlateGradleDependencyException and returns it as GradleDependencyException.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.licenseplate.LicensePlateGradleDependencyException

internal object LicensePlateExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = LicensePlateGradleDependencyException()
}
