/*
 * Holds the SDK's fixed error message strings as compile-time constants in one object. It keeps no
 * state, so no call order is needed. Because each value is a `const val`, even the values joined
 * with `+` are folded into a single string at compile time.
 */
package io.gallero.sdk.kmp.utils

/**
 * Being `internal`, these constants can be used only inside this module.
 */
internal object ErrorMessages {
    /**
     * Multi-line messages join their parts with "\n", so the text breaks onto a second line
     * wherever it is shown.
     */
    const val APPLICATION_NOT_REGISTERED =
        "GalleroRegistryManager is not initialized.\n" +
                "Call GalleroSDK.registerActivity(activity) before using the SDK."

    const val ACTIVITY_LAUNCHER_NOT_REGISTERED =
        "ActivityResultLauncher for RTU UI is not registered.\n" +
                "Call GalleroSDK.registerActivity(activity, enabledTypes) before using RTU UI components."

    const val RTU_UI_NOT_REGISTERED =
        "RTU UI cannot be started because no visible UIViewController is available."

    const val RTU_SCANNER_NOT_CREATED =
        "RTU UI scanner could not be created.\n" +
                "Ensure that GalleroSDK is properly initialized before starting the scanner."

    const val CREATE_CONFIG_FAILED =
        "Failed to initialize configuration."

    const val INIT_GENERATOR_PARAMS_FAILED =
        "Failed to initialize generator parameters."

    /**
     * Unlike most messages here, this one has no closing period.
     */
    const val DESERIALIZE_BARCODE_SCANNER_CONFIGURATION_FAILED =
        "Failed to deserialize barcode scanner configuration"

    /**
     * Ends in a colon and a space, so a value concatenated after it reads straight on as part of
     * the message.
     */
    const val DOCUMENT_NOT_FOUND =
        "Document not found: "

    const val FAILED_TO_MOVE_DOCUMENT =
        "Failed to move document."

    const val PARSE_DOCUMENT_FAILED = "Failed to parse document."

    /**
     * Prefix form, like DOCUMENT_NOT_FOUND and PAGE_NOT_FOUND: the type name appended after it
     * completes the sentence.
     */
    const val PARSE_RESULT_FAILED = "Failed to parse result of type: "

    const val CLONE_DOCUMENT_FAILED =
        "Failed to clone document."

    const val CREATE_STRAIGHTENER_FAILED =
        "Failed to create document straightener."

    const val STRAIGHTENING_FAILED =
        "Failed to straighten document image."

    const val PAGE_NOT_FOUND =
        "Page not found: "

    const val FAILED_TO_MOVE_PAGE =
        "Failed to move page."

    const val FAILED_TO_DELETE_DOCUMENT =
        "Failed to delete document."

    const val FAILED_TO_ADD_PAGE =
        "Failed to add page to document."

    const val ANALYSE_QUALITY_FAILED = "Failed to analyze quality."

    const val SCAN_FROM_IMAGE_FAILED = "Failed to scan image."

    const val PROCESSING_IMAGE_FAILED = "Failed to process image."

    const val IMAGE_REF_CLOSED_ALREADY = "ImageRef is already closed."

    const val FAILED_IMAGE_INFO = "Failed to get ImageInfo."

    const val FAILED_TO_ENCODE_IMAGE = "Failed to encode image."

    const val FAILED_PDF_GENERATION = "Failed to generate pdf."

    const val FAILED_TIFF_GENERATION = "Failed to generate tiff."

    const val PARSED_RESULT_NULL = "Parsed result is null."

    const val PARSED_INPUT_URI_INVALID = "Parsed input URI is invalid."

    const val PARSED_OUTPUT_URI_INVALID = "Parsed output URI is invalid."

    const val NULL_DATA_IN_SUCCESS_RESULT = "Result.Success contract violated: data is null."

    /**
     * The text states the rule a hibernation directory path must meet: it must not be blank.
     */
    const val HIBERNATION_DIR_SET_FAILED = "Hibernation directory path must not be blank."
}
