package io.gallero.sdk.tiff.model

/**
 * Custom field which the Gallero SDK can store to the TIFF file.
 * Please make it from `fieldWithIntValue`,  `fieldWithStringValue` or `fieldWithDoubleValue` functions.
 */
class TIFFImageWriterUserDefinedField private constructor(
    val fieldName: String,
    val fieldTag: Int,
    val fieldType: TIFFImageWriterUserDefinedFieldType,
    val intValue: Int?,
    val doubleValue: Double?,
    val stringValue: String?,
) {
    /**
     * Each constructor sets fieldType and fills exactly one of intValue, doubleValue or
     * stringValue; the other two stay null. Read the value that matches fieldType.
     */
    private constructor(value: Int, name: String, tag: Int)
            : this(name, tag, TIFFImageWriterUserDefinedFieldType.NumericInteger, value, null, null)
    private constructor(value: Double, name: String, tag: Int)
            : this(name, tag, TIFFImageWriterUserDefinedFieldType.NumericDouble, null, value, null)
    private constructor(value: String, name: String, tag: Int)
            : this(name, tag, TIFFImageWriterUserDefinedFieldType.String, null, null, value)

    /**
     * All constructors are private, so these factories are the only way to build a field and type
     * always matches the stored value. The value's static type picks the constructor, which is why
     * value comes before name and tag.
     */
    companion object {
        /**
         * Creates a [TIFFImageWriterUserDefinedField] object with an Int value for storing it to the TIFF file.
         *
         * @param value new field's value
         * @param fieldName new field's name
         * @param fieldTag new field's tag ID
         * @return [TIFFImageWriterUserDefinedField] object with an Int value for storing
         */
        @JvmStatic
        fun fieldWithIntValue(
            value: Int,
            fieldName: String,
            fieldTag: Int

        ) = TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)

        /**
         * Creates a [TIFFImageWriterUserDefinedField] object with a Double value for storing it to the TIFF file.
         *
         * @param value new field's value
         * @param fieldName new field's name
         * @param fieldTag new field's tag ID
         * @return [TIFFImageWriterUserDefinedField] object with a Double value for storing
         */
        @JvmStatic
        fun fieldWithDoubleValue(
            value: Double,
            fieldName: String,
            fieldTag: Int

        ) = TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)

        /**
         * Creates a [TIFFImageWriterUserDefinedField] object with a String value for storing it to the TIFF file.
         *
         * @param value new field's value
         * @param fieldName new field's name
         * @param fieldTag new field's tag ID
         * @return [TIFFImageWriterUserDefinedField] object with a String value for storing
         */
        @JvmStatic
        fun fieldWithStringValue(
            value: String,
            fieldName: String,
            fieldTag: Int

        ) = TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
    }
}
