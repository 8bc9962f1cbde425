/*
 * Holds image save settings, a quality number and an encryption mode, and converts them to and
 * from a string-keyed map or JSON. fromJson parses the string into a map and passes it to the map
 * constructor, and toJson writes the same two keys back.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Quality defaults to -1, the same value the map constructor uses when the quality key is absent.
 */
public data class SaveImageOptions(
	public var quality: Int = -1,
	public var encryptionMode: EncryptionMode = EncryptionMode.AUTO
) {
	/**
	 * Secondary constructor to initialize properties from a map
	 */
	public constructor(source: Map<String, Any?>) : this(
		if (source.containsKey("quality")) (source["quality"] as Number).toInt() else -1,
		if (source.containsKey("encryptionMode")) EncryptionMode.fromJson(source["encryptionMode"] as String) else EncryptionMode.AUTO
	)

	public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
		return buildJsonObject {
			put("quality", this@SaveImageOptions.quality)
			put("encryptionMode", this@SaveImageOptions.encryptionMode.toJson())
		}
	}

	public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
		Json.encodeToString(JsonObject.serializer(), toJson(config))

	public companion object {
		// Any numeric quality is cut down by toInt, so 85.9 read from JSON becomes 85. An absent
		// quality keeps -1, an absent encryptionMode keeps AUTO, and a value of the wrong type
		// makes its cast throw.
		public fun fromJson(jsonString: String): SaveImageOptions {
			return SaveImageOptions(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
		}

		public fun default(): SaveImageOptions {
			return SaveImageOptions()
		}
	}
}
