package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.ui_v2.common.GalleroColor

import kotlinx.parcelize.Parcelize

/**
 * Defines swipe to delete mode.
 *
 * @property enabled flag defining if 'Swipe To Delete' feature is enabled.
 * @property backgroundColor `?sbColorNegative` by default.
 * @property iconColor `?sbColorOnPrimary` by default.
 */
@Parcelize
@Immutable
data class SwipeToDelete constructor(
    var enabled: Boolean,
    var backgroundColor: GalleroColor,
    var iconColor: GalleroColor,
) : Parcelable {
    /**
     * Missing or null keys fall back to the defaults, so an empty map enables the feature. A
     * present value of another type throws ClassCastException.
     */
    constructor(json: Map<String, Any?>) : this(
        json["enabled"]?.let { it as Boolean } ?: true,
        GalleroColor(json["backgroundColor"]?.let { it as String } ?: "?sbColorNegative"),
        GalleroColor(json["iconColor"]?.let { it as String } ?: "?sbColorOnPrimary")
    )
    constructor() : this(emptyMap())
}
