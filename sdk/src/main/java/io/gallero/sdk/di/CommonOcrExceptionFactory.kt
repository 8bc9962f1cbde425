/*
 * Factory for BundleDependencyCheck.COMMON_OCR, where each call returns a new
 * CommonOCRGradleDependencyException widened to GradleDependencyException.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.ocr.CommonOCRGradleDependencyException

internal object CommonOcrExceptionFactory : () -> GradleDependencyException {

    override fun invoke(): GradleDependencyException = CommonOCRGradleDependencyException()
}
