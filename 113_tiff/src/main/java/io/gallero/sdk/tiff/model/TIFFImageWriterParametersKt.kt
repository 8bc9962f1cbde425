/*
 * Converts the public TIFF parameters into the native writer's parameter object, passing the
 * filter's code and converting the compression option and each user-defined field.
 */
@file:JvmName("TIFFImageWriterParametersKt")

package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.model.TIFFWriterParameters

import java.util.ArrayList

/**
 * Convert `TIFFImageWriterParameters` to native object
 */
internal fun TIFFImageWriterParameters.toNative(): TIFFWriterParameters {
    // Arguments are matched by position, so their order must follow the native constructor; the
    // mapped user fields are copied into a new ArrayList.
    return TIFFWriterParameters(
        this.filter.code,
        this.dpi,
        this.compression.toNative(),
        ArrayList(this.userDefinedFields.map { it.toNative() })
    )
}
