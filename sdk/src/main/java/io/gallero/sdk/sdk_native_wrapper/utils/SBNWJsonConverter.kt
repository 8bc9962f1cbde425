package io.gallero.sdk.sdk_native_wrapper.utils

import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

/**
 * A table of SDK values and the values the plug-in's JSON holds for them, read both ways. A value
 * without a pair throws SBSDKOptionNotHandled.
 */
class SBNWJsonConverter<SdkValue, JsonValue>(private val pairs: List<Pair<SdkValue, JsonValue>>) {

    fun convertToJsonValue(sdkValue: SdkValue): JsonValue =
        pairs.firstOrNull { it.first == sdkValue }?.second
            ?: throw SBNWCommonExceptions.SBSDKOptionNotHandled(sdkValue.toString())

    fun convertToSdkValue(jsonValue: JsonValue): SdkValue =
        pairs.firstOrNull { it.second == jsonValue }?.first
            ?: throw SBNWCommonExceptions.SBSDKOptionNotHandled(jsonValue.toString())
}

fun <SdkValue, JsonValue> jsonConverterWith(vararg pairs: Pair<SdkValue, JsonValue>): SBNWJsonConverter<SdkValue, JsonValue> =
    SBNWJsonConverter(pairs.toList())
