/*
 * Holds mutable width and height doubles; data class equality compares both.
 */
package io.gallero.sdk.ui.configuration.json

data class FinderAspectRatio(
    var width: Double,
    var height: Double
)
