package io.gallero.tiffwriter.model

import io.gallero.sdk.imageprocessing.ParametricFilter
import kotlin.jvm.JvmField

/**
 * Only binarizeFilter is nullable. userDefinedFields keeps the caller's ArrayList by reference, so
 * later changes to that list show up here.
 */
data class TIFFWriterParameters(
        /**
         * Sets the binarize filter to be applied on the given images
         */
        @JvmField val binarizeFilter: ParametricFilter?,

        /**
         * Sets the DPI that images will be written with.
         */
        @JvmField val dpi: Int,

        /**
         * Sets the compression option with which the image will be written.
         */
        @JvmField val compression: TIFFWriterCompressionOptions,

        /**
         * Sets the user defined fields to be added to the image TIFF metadata.
         */
        @JvmField val userDefinedFields: ArrayList<TIFFWriterUserDefinedField>
)
