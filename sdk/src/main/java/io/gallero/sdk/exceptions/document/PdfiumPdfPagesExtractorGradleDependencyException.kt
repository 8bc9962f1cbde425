/*
 * Signals a missing Pdfium Gradle dependency through the shared GradleDependencyException base,
 * with fixed arguments.
 */
package io.gallero.sdk.exceptions.document

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * The internal constructor keeps creation within this module.
 */
class PdfiumPdfPagesExtractorGradleDependencyException internal constructor() : GradleDependencyException("Gallero SDK Pdfium library", "bundle[barcode]-sdk-pdfium")
