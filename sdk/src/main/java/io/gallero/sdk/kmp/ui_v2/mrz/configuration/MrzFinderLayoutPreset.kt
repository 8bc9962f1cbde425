/*
 * Builds an MRZ finder layout preset from a loosely typed map. The companion's invoke reads the
 * "_type" entry and hands the whole map to the matching subclass constructor. The no-argument
 * factories build instances directly in code. Each subclass reports its tag through _type and
 * renders itself with toJson.
 */
package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

public sealed class MrzFinderLayoutPreset {
    public companion object {
        public operator fun invoke(
            source: Map<String, Any?>,
        ): MrzFinderLayoutPreset =
            when (source["_type"]) {
                "TwoLineMRZFinderLayoutPreset" -> TwoLineMrzFinderLayoutPreset(source)

                "ThreeLineMRZFinderLayoutPreset" -> ThreeLineMrzFinderLayoutPreset(source)

                "NoLayoutPreset" -> NoLayoutPreset(source)

                else -> throw IllegalArgumentException(
                    "Unknown child class name: ${source["_type"]}",
                )
            }

        public fun twoLineMrzFinderLayoutPreset(): TwoLineMrzFinderLayoutPreset =
            TwoLineMrzFinderLayoutPreset()

        public fun threeLineMrzFinderLayoutPreset(): ThreeLineMrzFinderLayoutPreset =
            ThreeLineMrzFinderLayoutPreset()

        public fun noLayoutPreset(): NoLayoutPreset = NoLayoutPreset()
    }

    public abstract val _type: String

    public abstract fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default_(),
    ): JsonObject
}
