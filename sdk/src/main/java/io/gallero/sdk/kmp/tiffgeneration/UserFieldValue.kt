package io.gallero.sdk.kmp.tiffgeneration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/**
 * Represents the value of a UserField.
 */
sealed class UserFieldValue() {
    /**
     * Each subclass's value must match one branch of invoke, or its serialized form cannot be
     * turned back into an instance.
     */
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    /**
     * invoke chooses the subclass from the "_type" entry. A missing or unrecognised value throws
     * IllegalArgumentException, so adding a subclass needs a new branch there.
     */
    companion object {

        /**
         * Constructs a new instance from the given map-based data.
         */
        operator fun invoke(source: Map<String, Any?>): UserFieldValue = when(source["_type"]) {
            "UserFieldDoubleValue" -> UserFieldDoubleValue(source)
            "UserFieldStringValue" -> UserFieldStringValue(source)
            "UserFieldIntValue" -> UserFieldIntValue(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        /**
         * @param value A `Double` value.
         */
        fun userFieldDoubleValue(value: Double): UserFieldDoubleValue = UserFieldDoubleValue(
            value = value,
        )

        /**
         * @param value A `String` value.
         */
        fun userFieldStringValue(value: String): UserFieldStringValue = UserFieldStringValue(
            value = value,
        )

        /**
         * @param value An `Int` value.
         */
        fun userFieldIntValue(value: Int): UserFieldIntValue = UserFieldIntValue(
            value = value,
        )
    }
}
