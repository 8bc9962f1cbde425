package io.gallero.sdk.sdk_native_wrapper

/**
 * The options a plug-in hands to an SBNWOperations call: a JSON object as a map.
 */
typealias OptionsMap = Map<String, Any>
