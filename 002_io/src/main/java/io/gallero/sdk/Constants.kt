/*
 * Shared constants for the SDK: MIME types, file extensions, a temporary-file prefix, debug log
 * tags, a default external directory name, JPEG quality values and two meta-information key names.
 */
package io.gallero.sdk

object Constants {

    const val MIME_PDF = "application/pdf"
    const val MIME_JPEG = "image/jpeg"

    const val EXTENSION_PDF = ".pdf"
    const val EXTENSION_JPG = ".jpg"
    const val EXTENSION_JPEG = ".jpeg"

    const val TEMP_FILE_PREFIX = "gallero_"

    const val DEBUG_OCR_TAG = "OCR"
    const val DEBUG_LOADER_TAG = "Loader"

    const val DEFAULT_EXTERNAL_DIR_NAME = "Gallero"

    const val MAX_JPEG_QUALITY = 100
    /**
     * The default JPEG quality of 90 sits below the ceiling of 100 in MAX_JPEG_QUALITY.
     */
    const val JPEG_QUALITY = 90

    const val META_INFO_LICENSE_KEY = "GALLERO_SDK_LICENSE_KEY"
    const val META_INFO_OCR_BLOBS_PATH = "GALLERO_SDK_OCR_BLOBS_PATH"
}
