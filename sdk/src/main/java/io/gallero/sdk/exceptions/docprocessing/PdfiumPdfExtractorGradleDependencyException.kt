package io.gallero.sdk.exceptions.docprocessing

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Thrown when the barcode SDK's PDF images extractor is asked for but the Pdfium module is not part of the app.
 */
class PdfiumPdfExtractorGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Gallero SDK Pdfium library",
    gradleArtifactName = "bundle[barcode]-sdk-pdfium",
)
