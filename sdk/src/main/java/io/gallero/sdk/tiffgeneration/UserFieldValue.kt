/*
 * Defines the closed set of user field value kinds (double, integer and string), each serializing
 * itself with a "_type" tag. The companion's invoke reads that tag back to build the matching
 * subclass, so the tag strings here and in each toJson must stay identical.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.JvmStatic

sealed class UserFieldValue() : Parcelable {
    abstract val _type: String

    /**
     * Overrides inherit this default, so toJson() with no argument works on any subclass.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): org.json.JSONObject

    abstract fun clone(): UserFieldValue

    companion object {
        // Picks the concrete subclass from the "_type" entry
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): UserFieldValue {
            // A missing or unrecognized "_type", such as "X", throws IllegalArgumentException.
            return when (source["_type"]) {
                "UserFieldDoubleValue" -> UserFieldDoubleValue(source)
                "UserFieldStringValue" -> UserFieldStringValue(source)
                "UserFieldIntValue" -> UserFieldIntValue(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }
        @JvmStatic
        fun userFieldDoubleValue(value: Double): UserFieldDoubleValue = UserFieldDoubleValue(value)
        @JvmStatic
        fun userFieldStringValue(value: String): UserFieldStringValue = UserFieldStringValue(value)
        @JvmStatic
        fun userFieldIntValue(value: Int): UserFieldIntValue = UserFieldIntValue(value)
    }
}
