package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * Zoom range for the current camera.
 */
@Parcelize
data class ZoomRange(
    val minZoomRatio: Float = 0f,
    val maxZoomRatio: Float = 1f
) : Parcelable, Serializable
