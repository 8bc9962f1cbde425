/*
 * Guards optional Gradle dependencies: each RequiredDependency pairs an availability predicate
 * with an exception factory, and checkDependency throws a freshly built exception from that
 * factory when the predicate returns false.
 */
package io.gallero.sdk.barcode_scanner.di

import io.gallero.sdk.exceptions.base.GradleDependencyException

internal class DependenciesCheckUtils {

    sealed class RequiredDependency(
        val exception: () -> GradleDependencyException,
        val checkingPredicate: () -> Boolean
    ) {
        object Pdfium : RequiredDependency(PdfiumExceptionFactory, PdfiumAvailabilityPredicate)
    }

    companion object {

        // Pdfium support is optional; it is available only if its extractor class is on the classpath.
        @JvmField
        val pdfiumAvailable = try {
            // The lookup runs once, when the companion object initializes, and the cached result
            // serves every later check.
            Class.forName("io.gallero.sdk.pdf.PdfiumPdfImagesExtractor")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

        internal fun checkDependency(dependency: RequiredDependency) {
            if (dependency.checkingPredicate() == false) {
                throw dependency.exception()
            }
        }
    }
}
