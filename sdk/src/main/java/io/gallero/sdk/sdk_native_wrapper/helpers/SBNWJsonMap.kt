/*
 * Wraps a decoded JSON-like map and gives typed accessors that all go through the reified get.
 * There, an absent key yields null. A present value of the wrong type throws
 * SBSDKInvalidTypeException, unless skipTypeCheck is set, in which case it yields null. The
 * OrThrow variants turn a null result into SBSDKInvalidJSON with a missing-parameter message.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

/**
 * JSONMap is the type representing any valid JSON object.
 */
class SBNWJsonMap(@PublishedApi internal val map: Map<String, Any>) {

    class SBSDKInvalidTypeException(key: String, found: String, expected: String) :
        RuntimeException("Invalid value for key '${key}'. Expected $expected; found $found")

    fun toBoringNormalMap(): Map<String, Any> = map

    inline operator fun <reified T> get(key: String, skipTypeCheck: Boolean = false): T? {
        if (!map.containsKey(key)) {
            return null
        }
        // A key that is present but maps to null is treated as an error, not as an absent key.
        val value = map[key] ?: throw SBNWCommonExceptions.SBSDKFunctionError("Cannot extract value for key '${key}'")

        return when (value) {
            is T -> value
            else -> {
                if (skipTypeCheck) {
                    null
                } else {
                    throw SBSDKInvalidTypeException(
                        key = key,
                        found = value::class.toString(),
                        expected = T::class.toString()
                    )
                }
            }
        }
    }

    private fun missingParameterErr(key: String): SBNWCommonExceptions.SBSDKInvalidJSON {
        return SBNWCommonExceptions.SBSDKInvalidJSON("Missing required parameter '$key'")
    }

    fun getString(key: String) = get<String>(key)
    fun getStringOrThrow(key: String) = getString(key) ?: throw missingParameterErr(key)

    /**
     * Tries Int, then Float, then Double, with type checks skipped, so a Double 2.7 becomes 2 and
     * a String value yields null instead of throwing.
     */
    fun getNumberAsInt(key: String): Int? = get(key, true) ?: get<Float>(key, true)?.toInt() ?: get<Double>(key, true)?.toInt()
    fun getBoolean(key: String) = get<Boolean>(key)

    fun getStrings(key: String): List<String>? = get(key)
    fun getStringsOrThrow(key: String) = getStrings(key) ?: throw missingParameterErr(key)

    fun getMap(key: String): SBNWJsonMap? {
        val rawMap = get<Map<String, Any>>(key)
        return if (rawMap == null) {
            null
        } else {
            SBNWJsonMap(rawMap)
        }
    }
    fun getMapOrThrow(key: String) = getMap(key) ?: throw missingParameterErr(key)

    private fun getRawMaps(key: String): List<Map<String, Any>>? = get(key)
    fun getRawMapsOrThrow(key: String) = getRawMaps(key) ?: throw missingParameterErr(key)

    /**
     * Tries Double first, then Int, so an Int 3 becomes 3.0. A value of any other type is reported
     * as a missing parameter, the same as an absent key.
     */
    fun getNumberAsDoubleOrThrow(key: String) = get<Double>(key, true) ?: get<Int>(key, true)?.toDouble() ?: throw missingParameterErr(key)
}
