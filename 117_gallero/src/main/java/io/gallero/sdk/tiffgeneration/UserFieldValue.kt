/*
 * Sealed base for the three typed user field values. The companion rebuilds the right subclass
 * from a map, and its helper functions build each subclass directly. Every subclass serializes
 * itself and supplies its tag and a copy.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * An abstract class wrapping a custom field value and its type. The class inheritors must contain the value itself.
 */
sealed class UserFieldValue : Parcelable {
    /**
     * Dispatches on the "_type" entry that each subclass's toJson writes. A missing or unknown tag
     * throws IllegalArgumentException, so these strings must match the subclasses' _type values.
     */
    companion object {
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): UserFieldValue =
            when (source["_type"]) {
                "UserFieldDoubleValue" -> UserFieldDoubleValue(source)
                "UserFieldStringValue" -> UserFieldStringValue(source)
                "UserFieldIntValue" -> UserFieldIntValue(source)
                else -> throw IllegalArgumentException("Unknown child class name: " + source["_type"])
            }

        @JvmStatic
        fun userFieldDoubleValue(value: Double): UserFieldDoubleValue = UserFieldDoubleValue(value)
        @JvmStatic
        fun userFieldStringValue(value: String): UserFieldStringValue = UserFieldStringValue(value)
        @JvmStatic
        fun userFieldIntValue(value: Int): UserFieldIntValue = UserFieldIntValue(value)
    }

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
    abstract val _type: String

    /**
     * Each subclass returns a new instance holding its value, which UserField.clone_2 relies on
     * for its copy.
     */
    abstract fun clone_2(): UserFieldValue
}
