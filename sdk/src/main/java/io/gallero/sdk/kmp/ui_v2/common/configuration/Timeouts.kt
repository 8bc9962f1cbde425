package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/** Represents SDK's timeout-related settings: When and after how much time should timeout states occur. */
public data class Timeouts(
  /**
   * The time in milliseconds after which the scanner screen is cancelled.
   * Defaults to `0`, which means never cancelled.
   */
  public var autoCancelTimeout: Int = 0,
  /**
   * The time in milliseconds after the scanner view is shown until scanning is allowed.
   * Default: `0`.
   */
  public var initialScanDelay: Int = 0,
) {
  /**
   * Values are read as any Number and narrowed with toInt, so JSON integers and decimals both
   * load. A decimal is truncated toward zero, for example 1500.9 becomes 1500 ms.
   */
  public constructor(source: Map<String, Any?>) : this(
    if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0,
    if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toInt() else 0,
  )
  /** Returns JSON object. */
  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()) = buildJsonObject {
      // Written as a number in milliseconds. Zero for autoCancelTimeout means the screen is never
      // cancelled automatically.
      put("autoCancelTimeout", JsonPrimitive(autoCancelTimeout))
      put("initialScanDelay", JsonPrimitive(initialScanDelay))
    }
  /** Returns JSON object as a string. */  
  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(
      JsonObject.serializer(), toJson(config)
  )

  /**
   * fromJson throws if the top-level JSON is not an object.
   */
  public companion object {
    /** Returns new object from JSON string. */
    public fun fromJson(jsonString: String): Timeouts = Timeouts(
      Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
    )


    /** Default configuration object. */
    public fun default_(): Timeouts = Timeouts(
      0, 0
    )
  }
}
