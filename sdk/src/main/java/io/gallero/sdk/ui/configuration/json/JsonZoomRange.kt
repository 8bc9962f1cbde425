/*
 * Parcelable pair of optional zoom bounds; either may be null independently.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonZoomRange(
    var minZoom: Double?,
    var maxZoom: Double?,
) : Parcelable
