package io.gallero.sdk.sdk_native_wrapper.extensions

import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import org.json.JSONObject

/**
 * The plug-in's screen configuration map as the JSON string that the screen configuration's
 * `fromJson` reads (written from its callers in SBNWReadyToUseUi).
 */
fun Map<String, Any>.toSdkString(screenName: String): String = try {
    JSONObject(this).toString()
} catch (e: Exception) {
    throw SBNWCommonExceptions.SBSDKInvalidJSON("Invalid $screenName configuration: ${e.message}")
}
