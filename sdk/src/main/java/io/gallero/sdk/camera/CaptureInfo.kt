package io.gallero.sdk.camera

import android.os.Parcelable

import java.io.Serializable

import kotlinx.parcelize.Parcelize

/**
 * Holds information about a photo or document, captured by the Camera.
 *
 * @param imageOrientation  The orientation of a photo or document.
 *
 */
@Parcelize
data class CaptureInfo internal constructor(
    val imageOrientation: Int,
    val isCapturedAutomatically: Boolean
) : Parcelable, Serializable
