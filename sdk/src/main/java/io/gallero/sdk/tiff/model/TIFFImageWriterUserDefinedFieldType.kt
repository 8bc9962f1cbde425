/*
 * Three value kinds (integer, double, string), each tagged with a fixed numeric id.
 */
package io.gallero.sdk.tiff.model

enum class TIFFImageWriterUserDefinedFieldType(val id: Int) {

    NumericInteger(0),
    NumericDouble(1),
    String(2)

}
