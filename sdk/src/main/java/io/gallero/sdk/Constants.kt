/*
 * Groups SDK-internal MIME types, file extensions, log tags, JPEG quality values, manifest
 * metadata keys, URI schemes and size limits.
 */
package io.gallero.sdk

internal object Constants {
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
    const val JPEG_QUALITY = 90
    const val META_INFO_LICENSE_KEY = "GALLERO_SDK_LICENSE_KEY"
    const val META_INFO_OCR_BLOBS_PATH = "GALLERO_SDK_OCR_BLOBS_PATH"
    const val CONTENT_SCHEME = "content"
    const val FILE_SCHEME = "file"
    /**
     * A plain val rather than const, so it cannot be used where a compile-time constant is
     * required.
     */
    val COMPATIBLE_LOCK_SCREEN_SIZE = 600
    const val CHECK_RESULT_ANNOTATION = "#getOrNull or #getOrThrow or #errorOrNull, " +
        "#onSuccess or #onFailure"

    const val maxImageSideSize = 4096
}
