package io.gallero.sdk.compose.multiplatform.common

import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

public data class EncryptionParameters(
    public var password: String? = null,
    public var mode: FileEncryptionMode? = null,
) {
    public companion object {
        public fun default_(): EncryptionParameters =
            EncryptionParameters()
    }

    public constructor(source: Map<String, Any?>) : this(
        password = (source["password"]) as? String,
        mode = when {
            // A non-null "mode" must be a String naming a constant exactly. Otherwise the cast or
            // valueOf throws instead of falling back to null.
            source["mode"] != null -> FileEncryptionMode.fromJson((source["mode"]) as String)
            else -> null
        },
    )

    public constructor(json: JsonObject) : this(json.toMapLiterals())

    public fun toJson(): JsonObject = buildJsonObject {
        put("password", this@EncryptionParameters.password)
        put("mode", this@EncryptionParameters.mode?.toJson())
    }
}
