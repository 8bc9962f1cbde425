/*
 * Converts SDK TIFF writer parameters into the native writer's parameter object, converting the
 * compression option and each user-defined field to native form.
 */
@file:JvmName("TIFFImageWriterParametersKt")

package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.model.TIFFWriterParameters

fun TIFFImageWriterParameters.toNative(): TIFFWriterParameters {
    return TIFFWriterParameters(
        filter,
        dpi,
        compression.toNative(),
        ArrayList(userDefinedFields.map { it.toNative() })
    )
}
