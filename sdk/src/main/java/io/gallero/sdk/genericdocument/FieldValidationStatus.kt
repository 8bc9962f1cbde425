package io.gallero.sdk.genericdocument

/**
 * Contains the result of validating the field data
 */
enum class FieldValidationStatus {
    /// The field is considered to have invalid value
    INVALID,

    /// The field is obstructed
    OBSTRUCTED,

    /// The field is not being validated
    NONE,

    /// The field value is confirmed by various vision systems
    CONFIRMED,

    /// The field value is inferred from other fields
    INFERRED,

    /// The field is considered to have a valid value
    VALID,

    /// For group fields: the group's processing is ignored
    IGNORED,

    ;

    /**
     * Round-trips through the constant name. fromJson uses valueOf, so unknown or differently
     * cased strings throw IllegalArgumentException.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): FieldValidationStatus = valueOf(json)
    }
}
