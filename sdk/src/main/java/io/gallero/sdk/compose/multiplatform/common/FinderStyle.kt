/*
 * Sealed base for finder styles. Each subclass supplies a _type tag and toJson, and the companion
 * rebuilds the matching subclass from a map or returns a default instance.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject

/**
 * This class represents view finder rectangle style
 */
public sealed class FinderStyle(
) {
    public abstract val _type: String

    public companion object {
        /**
         * Dispatches on the "_type" value alone. A missing or unrecognized tag throws
         * IllegalArgumentException instead of choosing a default.
         */
        public operator fun invoke(source: Map<String, Any?>): FinderStyle = when {
            source["_type"] == "FinderCorneredStyle" -> FinderCorneredStyle(source)
            source["_type"] == "FinderStrokedStyle" -> FinderStrokedStyle(source)
            else ->
                throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        public fun finderCorneredStyle(): FinderCorneredStyle = FinderCorneredStyle.default_()

        public fun finderStrokedStyle(): FinderStrokedStyle = FinderStrokedStyle.default_()
    }

    public abstract fun toJson(): JsonObject
}
