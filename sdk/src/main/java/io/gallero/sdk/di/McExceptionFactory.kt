/*
 * Factory for the MC entry of BundleDependencyCheck, where each call returns a new
 * MedicalCertificateGradleDependencyException as the base type.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.mc.MedicalCertificateGradleDependencyException

internal object McExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = MedicalCertificateGradleDependencyException()
}
