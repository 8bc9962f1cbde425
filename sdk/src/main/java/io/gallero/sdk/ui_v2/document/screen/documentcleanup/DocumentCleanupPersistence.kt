/*
 * Saves a cleaned page image as both the full document image and its preview, using one set of
 * encode options built from the page storage settings. Both file paths are checked before anything
 * is written. The preview is the cleaned image itself unless a side exceeds the preview limit, in
 * which case a resized copy is written and then closed. The page is marked as cleaned only after
 * both writes return.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncodingFormat
import io.gallero.sdk.image.ImageInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import java.io.File

/**
 * Writes the cleaned image and its preview to the page files using the configured page storage settings.
 */
internal fun persistCleanupPageImages(
    page: Page,
    cleanedImage: ImageRef,
    fileIOProcessor: FileIOProcessor,
    pageStorageSettings: PageStorageSettings,
) {
    val encodeOptions =
        EncodeImageOptions(
            quality = pageStorageSettings.imageQuality,
            format =
                when (pageStorageSettings.imageFormat) {
                    CameraImageFormat.JPG -> EncodingFormat.JPEG
                    CameraImageFormat.PNG -> EncodingFormat.PNG
                },
        )

    // A missing path throws here, before either file is touched, so no partial write happens for
    // that cause.
    val documentFile = File(
        page.documentFileUri.path
            ?: throw Result.InvalidDataError("Document image path is not available for page ${page.uuid}")
    )
    val previewFile = File(
        page.documentPreviewFileUri.path
            ?: throw Result.InvalidDataError("Document preview path is not available for page ${page.uuid}")
    )

    // The document file is written first; if the preview step then throws, that file is already
    // replaced but cleanupApplied stays false.
    fileIOProcessor.writeImage(cleanedImage, encodeOptions, documentFile)
    val previewImage = createCleanupPreviewImage(cleanedImage, pageStorageSettings)
    try {
        fileIOProcessor.writeImage(previewImage, encodeOptions, previewFile)
    } finally {
        // Only a resized copy is closed; when no resize happened the preview is the caller's
        // image, which must stay open.
        if (previewImage != cleanedImage) {
            previewImage.close()
        }
    }
    page.cleanupApplied = true
}

/**
 * Returns a downscaled copy for the preview when the image exceeds the preview size limit,
 * otherwise the image itself.
 */
private fun createCleanupPreviewImage(
    image: ImageRef,
    pageStorageSettings: PageStorageSettings,
): ImageRef {
    val info: ImageInfo = image.info().takeIf { it is Result.Success }?.getOrNull()
        ?: throw Result.InvalidDataError("Failed to get image info for cleanup image preview creation")
    // With previewTargetMax 1024, an 800x1200 image is resized because its height exceeds the
    // limit, while 1024x1024 is returned as is.
    return if (
        info.width > pageStorageSettings.previewTargetMax ||
                info.height > pageStorageSettings.previewTargetMax
    ) {
        GalleroSdkImageManipulator.create()
            .resize(image, pageStorageSettings.previewTargetMax)
            .takeIf { it is Result.Success }
            ?.getOrNull()
            ?: throw Result.InvalidDataError("Failed to create cleanup image preview")
    } else {
        image
    }
}
