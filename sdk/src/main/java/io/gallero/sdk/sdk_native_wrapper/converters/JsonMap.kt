package io.gallero.sdk.sdk_native_wrapper.converters

/**
 * A result as the converters hand it to the plug-in: a JSON object as a map.
 */
typealias JsonMap = Map<String, Any?>
