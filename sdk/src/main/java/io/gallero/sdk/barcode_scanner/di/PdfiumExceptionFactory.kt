/*
 * Builds a new PdfiumPdfExtractorGradleDependencyException on each call, which checkDependency
 * throws when the Pdfium predicate reports the extractor missing.
 */
package io.gallero.sdk.barcode_scanner.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException

internal object PdfiumExceptionFactory : () -> GradleDependencyException {
    override fun invoke(): GradleDependencyException {
        return PdfiumPdfExtractorGradleDependencyException()
    }
}
