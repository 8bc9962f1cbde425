package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Each entry names an anchor class by simple name and package, paired with the factory that builds
 * its exception. The package defaults to io.gallero.sdk. Factories are objects, so every check of
 * an entry shares one factory, while each call still yields a fresh exception.
 */
enum class BundleDependencyCheck(
    override val assetModuleAnchorClassName: String,
    override val assetModuleAnchorClassPackageName: String = "io.gallero.sdk",
    override val exceptionFactory: () -> GradleDependencyException
) : RequiredDependency {
    EHIC(
        assetModuleAnchorClassName = "EhicAssets",
        exceptionFactory = EhicExceptionFactory
    ),
    MRZ(
        assetModuleAnchorClassName = "MrzAssets",
        exceptionFactory = MrzExceptionFactory
    ),
    TEXT_PATTERN(
        assetModuleAnchorClassName = "TextPatternAssets",
        exceptionFactory = TextPatternExceptionFactory
    ),
    COMMON_OCR(
        assetModuleAnchorClassName = "CommonOcrAssets",
        exceptionFactory = CommonOcrExceptionFactory
    ),
    LICENSE_PLATE(
        assetModuleAnchorClassName = "LicensePlateAssets",
        exceptionFactory = LicensePlateExceptionFactory
    ),
    BARCODE(assetModuleAnchorClassName = "BarcodeScannerAssets", exceptionFactory = BarcodeExceptionFactory),
    DOCUMENT_SCANNER(
        assetModuleAnchorClassName = "MlDocumentScannerAssets",
        exceptionFactory = DocumentScannerExceptionFactory
    ),
    DOCUMENT_DATA(
        assetModuleAnchorClassName = "DocumentDataAssets",
        exceptionFactory = DocumentDataExceptionFactory
    ),
    MC(assetModuleAnchorClassName = "McAssets", exceptionFactory = McExceptionFactory),
    CHECK(assetModuleAnchorClassName = "CheckAssets", exceptionFactory = CheckExceptionFactory),
    DQA(assetModuleAnchorClassName = "DqaAssets", exceptionFactory = DocumentQualityExceptionFactory),
    CREDIT_CARD("CreditCardAssets", exceptionFactory = CreditCardExceptionFactory),
    /**
     * Only entry whose anchor lies outside the default package, and not named with the Assets
     * suffix.
     */
    PDFIUM_PAGES(
        assetModuleAnchorClassName = "PdfiumPdfPagesExtractor",
        assetModuleAnchorClassPackageName = "io.gallero.sdk.pdf",
        exceptionFactory = PdfiumExceptionFactory
    );
}
