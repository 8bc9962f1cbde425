/*
 * Factory for BundleDependencyCheck.DQA, whose entry name differs from this object's name, where
 * each call returns a new DocumentQualityAnalyzerGradleDependencyException as the base type.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.docqualityanalyzer.DocumentQualityAnalyzerGradleDependencyException

internal object DocumentQualityExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException =
        DocumentQualityAnalyzerGradleDependencyException()
}
