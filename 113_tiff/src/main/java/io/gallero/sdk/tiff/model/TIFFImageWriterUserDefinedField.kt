package io.gallero.sdk.tiff.model

/**
 * Class representing custom field as key-value pairs
 */
class TIFFImageWriterUserDefinedField {
    // The constructors are private, so these factories are the only way to create a field. The
    // value's type picks the constructor and so the fieldType.
    companion object {
        /**
         * Create new custom field with integer field
         * @param[value] integer value for custom field
         * @param[fieldName] name of the custom field
         * @param[fieldTag] tag of the custom field
         * @return [TIFFImageWriterUserDefinedField]
         */
        @JvmStatic
        fun fieldWithIntValue(value: Int, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField {
            // The Int argument selects the integer constructor, giving fieldType NumericInteger.
            return TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
        }

        /**
         * Create new custom field with double field
         * @param[value] double value for custom field
         * @param[fieldName] name of the custom field
         * @param[fieldTag] tag of the custom field
         * @return [TIFFImageWriterUserDefinedField]
         */
        @JvmStatic
        fun fieldWithDoubleValue(value: Double, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField {
            return TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
        }

        /**
         * Create new custom field with string field
         * @param[value] string value for custom field
         * @param[fieldName] name of the custom field
         * @param[fieldTag] tag of the custom field
         * @return [TIFFImageWriterUserDefinedField]
         */
        @JvmStatic
        fun fieldWithStringValue(value: String, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField {
            return TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
        }
    }

    /**
     * intValue, doubleValue and stringValue are mutually exclusive; only the one matching [fieldType] is set
     */
    val intValue: Int?

    val doubleValue: Double?

    val stringValue: String?

    /**
     * The field type
     */
    val fieldType: TIFFImageWriterUserDefinedFieldType

    // Name and tag are stored as given. No check is made on either, so any Int is accepted as a
    // tag.
    val fieldName: String
    val fieldTag: Int

    // Integer variant: doubleValue and stringValue stay null, so exactly one value is non-null.
    /**
     * with integer type
     */
    private constructor(
        value: Int,
        fieldName: String,
        fieldTag: Int
    ) {
        intValue = value
        doubleValue = null
        stringValue = null
        fieldType = TIFFImageWriterUserDefinedFieldType.NumericInteger
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    /**
     * with double type
     */
    private constructor(
        value: Double,
        fieldName: String,
        fieldTag: Int
    ) {
        // Double variant: the other two values are null, matching NumericDouble.
        intValue = null
        doubleValue = value
        stringValue = null
        fieldType = TIFFImageWriterUserDefinedFieldType.NumericDouble
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    /**
     * with string type
     */
    private constructor(
        value: String,
        fieldName: String,
        fieldTag: Int
    ) {
        // String variant: the numeric values are null, matching fieldType String.
        stringValue = value
        intValue = null
        doubleValue = null
        fieldType = TIFFImageWriterUserDefinedFieldType.String
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }
}
