package io.gallero.sdk.tiff.model

import io.gallero.sdk.exceptions.tiff.UnsupportedFilterException
import io.gallero.sdk.process.ImageFilterType

import java.util.ArrayList

/**
 * An object containing parameters for TIFF generation
 * @param[binarizationFilter]: Image filter for binarization bitmaps before TIFF is generated. By default is [ImageFilterType.NONE].
 * Shall be one of the binarization filters of [ImageFilterType] or [ImageFilterType.NONE]
 * @param[dpi]: Defines TIFF pixel density in DPI.
 * @param[compression]: Use one of the [TIFFImageWriterCompressionOptions].
 * @param[userDefinedFields]: Array of custom key-value pairs.
 */
class TIFFImageWriterParameters constructor(
    binarizationFilter: ImageFilterType? = null,
    val dpi: Int,
    val compression: TIFFImageWriterCompressionOptions,
    val userDefinedFields: List<TIFFImageWriterUserDefinedField>,
) {
    /**
     * Both presets use 72 DPI and no custom fields. They differ only in binarization and
     * compression.
     */
    companion object {
        /**
         * Create default TIFF parameters
         */
        @JvmStatic
        fun defaultParameters() = TIFFImageWriterParameters(
            binarizationFilter = ImageFilterType.NONE,
            dpi = 72,
            compression = TIFFImageWriterCompressionOptions.COMPRESSION_LZW,
            userDefinedFields = ArrayList()
        )

        /**
         * Create default TIFF parameters for binary images
         */
        @JvmStatic
        fun defaultParametersForBinaryImages(): TIFFImageWriterParameters {
            // CCITT Group 4 compression is defined for bilevel images, so this preset pairs it
            // with PURE_BINARIZED.
            return TIFFImageWriterParameters(
                binarizationFilter = ImageFilterType.PURE_BINARIZED,
                dpi = 72,
                compression = TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4,
                userDefinedFields = ArrayList()
            )
        }
    }

    /**
     * The filter to apply for the binarization.
     * Default is [ImageFilterType.NONE].
     */
    val filter: ImageFilterType

    init {
        // Null, NONE or a filter from getBinarizationFilters() are accepted. Anything else fails
        // at construction with UnsupportedFilterException, before any TIFF work starts.
        if (binarizationFilter != null && binarizationFilter != ImageFilterType.NONE && !ImageFilterType.getBinarizationFilters().contains(binarizationFilter)) {
            throw UnsupportedFilterException("You can use only filter types from ImageFilterType.getBinarizationFilters() or ImageFilterType.NONE")
        }

        // Null is normalized to NONE, so filter is never null.
        this.filter = binarizationFilter ?: ImageFilterType.NONE
    }
}
