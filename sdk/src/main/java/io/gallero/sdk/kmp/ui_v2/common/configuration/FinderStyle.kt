/*
 * Represents the finder style as a closed set of two concrete styles and rebuilds the right one
 * from a key-value map; the companion also returns fresh default instances of each.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

sealed class FinderStyle {

    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    companion object {
        // Picks the concrete style from the "_type" discriminator
        operator fun invoke(source: Map<String, Any?>): FinderStyle {

            // The whole map goes to the chosen constructor; a missing "_type" reads as null and
            // throws with null in the message.
            return when (source["_type"]) {
                "FinderCorneredStyle" -> FinderCorneredStyle(source)
                "FinderStrokedStyle" -> FinderStrokedStyle(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        fun finderCorneredStyle(): FinderCorneredStyle {
            return FinderCorneredStyle()
        }

        fun finderStrokedStyle(): FinderStrokedStyle {
            return FinderStrokedStyle()
        }
    }

}
