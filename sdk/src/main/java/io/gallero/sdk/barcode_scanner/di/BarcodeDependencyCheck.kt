package io.gallero.sdk.barcode_scanner.di

import io.gallero.sdk.di.RequiredDependency
import io.gallero.sdk.exceptions.base.GradleMissingDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException

/**
 * Optional Gallero SDK modules required by the barcode scanner.
 * Each module is identified by an anchor class in its package, together with the exception
 * to create when the module is missing.
 */
enum class BarcodeDependencyCheck(
    className: String,
    packageName: String = "io.gallero.sdk",
    override val exceptionFactory: () -> GradleMissingDependencyException) : RequiredDependency {

    /**
     * Overrides the default package, so the anchor class resolves to
     * io.gallero.sdk.pdf.PdfiumPdfImagesExtractor.
     */
    PDFIUM_IMAGES(
        className = "PdfiumPdfImagesExtractor",
        packageName = "io.gallero.sdk.pdf",
        exceptionFactory = { PdfiumPdfExtractorGradleDependencyException() }
    ),
    ;

    /**
     * The constructor parameters are not properties, so these two values expose them publicly.
     */
    override val assetModuleAnchorClassName = className
    override val assetModuleAnchorClassPackageName = packageName
}
