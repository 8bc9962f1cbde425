/*
 * Shared map key strings for x, y, width and height.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

@Suppress("PropertyName")
internal object DimensionKeys {
    const val x = "x"
    const val y = "y"
    const val width = "width"
    const val height = "height"
}
