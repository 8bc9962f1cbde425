/*
 * Mutable pair of minimum and maximum zoom values as Doubles, compared by value.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonZoomRange(
    var minZoom: Double,
    var maxZoom: Double
)
