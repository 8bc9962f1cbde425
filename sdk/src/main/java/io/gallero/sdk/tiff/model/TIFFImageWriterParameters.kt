package io.gallero.sdk.tiff.model

import io.gallero.sdk.exceptions.tiff.UnsupportedFilterException
import io.gallero.sdk.imageprocessing.CustomBinarizationFilter
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.imageprocessing.GalleroBinarizationFilter
import io.gallero.sdk.process.ImageFilterType

/**
 * Configurable TIFF image writer parameters.
 */
class TIFFImageWriterParameters(
    binarizationFilter: ParametricFilter? = null,

    /**
     * Image DPI value. Default: 72 DPI
     */
    val dpi: Int,

    /**
     * Image compression mode.
     */
    val compression: TIFFImageWriterCompressionOptions,

    /**
     * Collection of user defined fields that will be written to TIFF image header.
     * {@link TIFFImageWriterUserDefinedField}
     */
    val userDefinedFields: List<TIFFImageWriterUserDefinedField>
) {
    /**
     * Filter for binarizing.
     * Must be used [GalleroBinarizationFilter]
     * or [io.gallero.sdk.imagefilters.CustomBinarizationFilter] filter,
     * old [io.gallero.sdk.imagefilters.LegacyFilter] with available binarization filter type
     * [ImageFilterType]
     * Default: none
     */
    val filter: ParametricFilter?

    init {
        // Null means no filter. Gallero and custom binarization filters pass as they are, and a
        // LegacyFilter passes only if its filterType matches a binarization filter code. Anything
        // else throws, so invalid parameters never get built.
        if(binarizationFilter != null &&
            binarizationFilter !is GalleroBinarizationFilter &&
            binarizationFilter !is CustomBinarizationFilter) {
            if(binarizationFilter is LegacyFilter &&
                ImageFilterType.binarizationFilters.any{ it.code == binarizationFilter.filterType }) {
              // Supported legacy binarization filter
            } else {
                throw UnsupportedFilterException("You can use only Binarization filters types or none filter!")
            }
        }
        // Assigned only after the check above, so the filter always holds null or an accepted
        // binarization filter.
        filter = binarizationFilter
    }

    /**
     * Both presets use 72 DPI and no user fields. The binary preset pairs binarization with CCITT
     * Group 4, a bilevel encoding, while the general one uses LZW.
     */
    companion object {
        /**
         * TIFF Image configuration result with default parameters.
         */
        @JvmStatic
        fun defaultParameters(): TIFFImageWriterParameters = TIFFImageWriterParameters(
            dpi = 72,
            compression = TIFFImageWriterCompressionOptions.COMPRESSION_LZW,
            userDefinedFields = ArrayList()
        )

        /**
         * TIFF Image configuration result with default parameters for generating with Binary images.
         */
        @JvmStatic
        fun defaultParametersForBinaryImages(): TIFFImageWriterParameters = TIFFImageWriterParameters(
            GalleroBinarizationFilter(),
            dpi = 72,
            compression = TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4,
            userDefinedFields = ArrayList()
        )
    }

}
