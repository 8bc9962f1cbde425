package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Checks that [configuration] is present (reporting it as [paramName]) and returns a
 * [JSONObject] holding the single entry [key] to [value].
 */
fun singleEntryJsonObject(
    configuration: ToJsonConfiguration?,
    paramName: String?,
    key: String?,
    value: String?,
): JSONObject {
    if (configuration == null) {
        throw NullPointerException("Parameter specified as non-null is null: parameter $paramName")
    }
    val json = JSONObject()
    // With a null value, put removes the key instead of storing it, so the returned object is
    // empty.
    json.put(key, value)
    return json
}
