/*
 * Names the two kinds of subheading field and converts each to and from its exact name string.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MedicalPlanStandardSubheadingFieldType {
    KEY_WORDS,
    SUBHEADING_FREE_TEXT;

    /**
     * Because this when covers every constant, adding a constant will not compile until it gets a
     * string here.
     */
    fun toJson(): String = when(this){
        KEY_WORDS -> "KEY_WORDS"
        SUBHEADING_FREE_TEXT -> "SUBHEADING_FREE_TEXT"
    }

    companion object {
        /**
         * Matching is case-sensitive, and any other string throws.
         */
        fun fromJson(value: String): MedicalPlanStandardSubheadingFieldType = when(value) {
            "KEY_WORDS" -> KEY_WORDS
            "SUBHEADING_FREE_TEXT" -> SUBHEADING_FREE_TEXT
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}
