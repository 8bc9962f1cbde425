package io.gallero.sdk.persistence.page

import io.gallero.sdk.persistence.CameraImageFormat
import kotlin.math.max
import kotlin.math.min

/**
 * Instances come only from the Builder, so imageQuality starts clamped. Later writes to
 * imageQuality are not clamped.
 */
class PageStorageSettings private constructor(imageQuality: Int, imageFormat: CameraImageFormat, addImageFileFormatExtension: Boolean, previewTargetMax: Int) {
    /**
     * the compression quality of the created JPEG image file.
     */
    var imageQuality: Int

    /**
     * the image file format of the created image.
     */
    var imageFormat: CameraImageFormat

    /**
     * true, if the file extension should be added like .jpg, .png
     */
    var addImageFileFormatExtension: Boolean

    /**
     * the max. pixel size of the created preview image.
     */
    val previewTargetMax: Int

    class Builder {
        private var imageQuality = 80
        private var imageFormat = CameraImageFormat.JPG
        private var addImageFileFormatExtension = true
        private var previewTargetMax = 1000

        fun imageQuality(imageQuality: Int): Builder {
            // Clamped to the 0..100 range that Bitmap.compress accepts, so 120 becomes 100 and -5
            // becomes 0. PNG output ignores it.
            this.imageQuality = min(max(0, imageQuality), 100)
            return this
        }
        fun imageFormat(imageFormat: CameraImageFormat): Builder {
            this.imageFormat = imageFormat
            return this
        }
        fun addImageFileFormatExtension(addImageFileFormatExtension: Boolean): Builder {
            this.addImageFileFormatExtension = addImageFileFormatExtension
            return this
        }
        fun previewTargetMax(previewTargetMax: Int): Builder {
            // Not validated. It must be positive, since 0 makes the preview scale 0 and the scaled
            // bitmap zero-sized.
            this.previewTargetMax = previewTargetMax
            return this
        }

        fun build(): PageStorageSettings {
            return PageStorageSettings(imageQuality, imageFormat, addImageFileFormatExtension, previewTargetMax)
        }
    }

    init {
        this.imageQuality = imageQuality
        this.imageFormat = imageFormat
        this.addImageFileFormatExtension = addImageFileFormatExtension
        this.previewTargetMax = previewTargetMax
    }
}
