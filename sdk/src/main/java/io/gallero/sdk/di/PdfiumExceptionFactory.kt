/*
 * Factory for BundleDependencyCheck.PDFIUM_PAGES, the only entry anchored outside the default
 * package, where each call returns a new PdfiumPdfExtractorGradleDependencyException.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException

internal object PdfiumExceptionFactory : () -> GradleDependencyException {
    override fun invoke(): GradleDependencyException {
        return PdfiumPdfExtractorGradleDependencyException()
    }
}
