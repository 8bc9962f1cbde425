/*
 * Dispatches the intro image setting to one of three subclasses: default, none, or a custom URI.
 * invoke picks the subclass by the map's "_type" value and passes the map on. The named factories
 * build instances directly in code. Each subclass writes the same tag back in toJson.
 */
package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

public sealed class MrzScannerIntroImage {
    public companion object {
        public operator fun invoke(
            source: Map<String, Any?>,
        ): MrzScannerIntroImage =
            when (source["_type"]) {
                "MrzIntroDefaultImage" -> MrzIntroDefaultImage(source)

                "MrzIntroNoImage" -> MrzIntroNoImage(source)

                "MrzIntroCustomImage" -> MrzIntroCustomImage(source)

                else -> throw IllegalArgumentException(
                    "Unknown child class name: ${source["_type"]}",
                )
            }

        public fun mrzIntroDefaultImage(): MrzIntroDefaultImage = MrzIntroDefaultImage()

        public fun mrzIntroNoImage(): MrzIntroNoImage = MrzIntroNoImage()

        public fun mrzIntroCustomImage(uri: String): MrzIntroCustomImage = MrzIntroCustomImage(uri)
    }

    public abstract val _type: String

    public abstract fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default_(),
    ): JsonObject
}
