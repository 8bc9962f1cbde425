/*
 * Holds the fixed message texts for SDK errors, grouped by area such as startup, RTU UI,
 * documents, pages, images, export and hibernation. DOCUMENT_NOT_FOUND and PAGE_NOT_FOUND end in
 * ": " so that an identifier can be appended to them, while the other texts are complete
 * sentences.
 */
package io.gallero.sdk.kmp.utils

/**
 * Being internal, this object is reachable only inside its module, and each entry is a const val,
 * so its text is a compile-time constant inlined wherever it is used.
 */
internal object ErrorMessages {
    // Startup
    const val APPLICATION_NOT_REGISTERED =
        "GalleroRegistryManager is not initialized.\n" +
                "Call GalleroSDK.registerActivity(activity) before using the SDK."

    // RTU UI
    const val ACTIVITY_LAUNCHER_NOT_REGISTERED =
        "ActivityResultLauncher for RTU UI is not registered.\n" +
                "Call GalleroSDK.registerActivity(activity, enabledTypes) before using RTU UI components."
    /**
     * This text names a UIKit UIViewController, so it describes the iOS condition, unlike the
     * Android launcher message above it that asks for registerActivity.
     */
    const val RTU_UI_NOT_REGISTERED ="RTU UI cannot be started because no visible UIViewController is available."
    const val RTU_SCANNER_NOT_CREATED =
        "RTU UI scanner could not be created.\n" +
                "Ensure that GalleroSDK is properly initialized before starting the scanner."

    // Factories
    const val CREATE_CONFIG_FAILED                 = "Failed to initialize configuration."
    const val INIT_GENERATOR_PARAMS_FAILED = "Failed to initialize generator parameters."

    // Documents
    const val DOCUMENT_NOT_FOUND             = "Document not found: "
    const val FAILED_TO_MOVE_DOCUMENT       = "Failed to move document."
    const val PARSE_DOCUMENT_FAILED         = "Failed to parse document."
    const val CLONE_DOCUMENT_FAILED        = "Failed to clone document."

    // BCR
    const val CREATE_ENHANCER_FAILED = "Failed to create document enhancer."
    const val STRAIGHTENING_FAILED = "Failed to straighten document image."

    // Pages
    const val PAGE_NOT_FOUND                   = "Page not found: "
    const val FAILED_TO_MOVE_PAGE              = "Failed to move page."
    const val FAILED_TO_DELETE_DOCUMENT        = "Failed to delete document."
    const val FAILED_TO_ADD_PAGE               = "Failed to add page to document."

    // DocScan
    const val ANALYSE_QUALITY_FAILED = "Failed to analyze quality."
    const val SCAN_FROM_IMAGE_FAILED = "Failed to scan image."

    // Image
    const val PROCESSING_IMAGE_FAILED = "Failed to process image."
    const val IMAGE_REF_CLOSED_ALREADY = "ImageRef is already closed."
    const val FAILED_IMAGE_INFO = "Failed to get ImageInfo."
    const val FAILED_TO_ENCODE_IMAGE = "Failed to encode image."

    // Export
    const val FAILED_PDF_GENERATION = "Failed to generate pdf."
    const val FAILED_TIFF_GENERATION = "Failed to generate tiff."

    // Activity Result Parsers
    const val PARSED_RESULT_NULL = "Parsed result is null."
    const val PARSED_OUTPUT_URI_INVALID = "Parsed output URI is invalid."
    /**
     * This text is for a success result that arrives with null data, which the message treats as a
     * broken contract rather than an empty result.
     */
    const val NULL_DATA_IN_SUCCESS_RESULT = "Result.Success contract violated: data is null."

    // Hibernation
    const val HIBERNATION_DIR_SET_FAILED = "Hibernation directory path must not be blank."
}
