/*
 * Reports Pdfium availability by returning the cached classpath check from DependenciesCheckUtils.
 */
package io.gallero.sdk.barcode_scanner.di

internal object PdfiumAvailabilityPredicate : () -> Boolean {
    override fun invoke(): Boolean = DependenciesCheckUtils.pdfiumAvailable
}
