package io.gallero.sdk.kmp.genericdocument

import kotlinx.serialization.json.JsonPrimitive

/**
 * Validation status of detected [Field].
 */
enum class FieldValidationStatus {
    /**
     * The field was detected, but its value has violated user-defined validation rules in the document definition.
     */
    INVALID,

    /**
     * The field was detected as being obstructed by a finger, blurry, dark in color, or reflecting light.
     */
    OBSTRUCTED,

    /**
     * There is no validation status.
     */
    NONE,

    /**
     * The field value was captured by the user and then provided to the SDK via Capture API.
     */
    CONFIRMED,

    /**
     * The field value was provided to the SDK via Capture API, and then inferred using its internal heuristics.
     */
    INFERRED,

    /**
     * The field value was detected and has passed user-defined field-level validation rules of the document definition.
     */
    VALID,

    /**
     * Validation status of fields that were ignored by the Capture API.
     */
    IGNORED;

    /** @suppress */
    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    /** @suppress */
    companion object {

        /**
         * Create a new [FieldValidationStatus] instance from its JSON representation.
         * @param json JSON string to create instance from.
         */
        fun fromJson(json: String): FieldValidationStatus = valueOf(json)
    }
}
