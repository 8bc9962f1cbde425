/*
 * Holds a configuration color as a hex string and parses it into a packed ARGB int.
 */
package io.gallero.sdk.ui.configuration.json

import android.graphics.Color
import android.os.Parcelable

import androidx.annotation.ColorInt

import kotlinx.parcelize.Parcelize

@Suppress("Unused")
@Parcelize
data class JsonColor(
    val hexString: String
) : Parcelable {
    /**
     * Color.parseColor throws IllegalArgumentException on unparseable strings.
     */
    @ColorInt
    fun toSdk(): Int = Color.parseColor(hexString)
}
