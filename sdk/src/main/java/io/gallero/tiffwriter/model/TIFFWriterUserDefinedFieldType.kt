/*
 * Maps user-defined TIFF field kinds to integer codes; getByCode returns NumericInteger for any
 * unknown code.
 */
package io.gallero.tiffwriter.model

import kotlin.jvm.JvmField

enum class TIFFWriterUserDefinedFieldType(@JvmField val id: Int) {
    NumericInteger(0),

    NumericDouble(1),

    String(2);

    companion object {
        @JvmStatic
        fun getByCode(code: Int) = values().firstOrNull { it.id == code } ?: NumericInteger
    }
}
