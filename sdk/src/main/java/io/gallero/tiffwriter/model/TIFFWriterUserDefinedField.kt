package io.gallero.tiffwriter.model

import kotlin.jvm.JvmField

/**
 * Only the value matching fieldType should be set. Nothing here enforces that, so an instance may
 * carry none or several of the three.
 */
data class TIFFWriterUserDefinedField(
        /**
         * Human readable field name value.
         */
        @JvmField val fieldName: String,
        /**
         * Integer tag value.
         */
        @JvmField val fieldTag: Int,
        /**
         * Field type value.
         */
        @JvmField val fieldType: TIFFWriterUserDefinedFieldType,
        /**
         * Int value. Set it for <b>NumericInteger</b> type
         */
        @JvmField val intValue: Int?,
        /**
         * Double value. Set it for <b>NumericDouble</b> type
         */
        @JvmField val doubleValue: Double?,
        /**
         * String value. Set it for <b>String</b> type
         */
        @JvmField val stringValue: String?
)
