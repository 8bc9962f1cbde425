package io.gallero.sdk.check.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Represents result of the Gallero check recognizer.
 *
 * @property status - the status request to recognize check. FAIL means that recognition was not successful.
 * @property check - the result containing all recognized information.
 */
@Parcelize
data class CheckRecognizerResult(val status: CheckRecognizerStatus, val check: GenericDocument?) : Parcelable {
    /**
     * Cropped check image from the captured camera image. Can be null. Not written to the parcel.
     */
    @IgnoredOnParcel
    var croppedImage: Bitmap? = null

    /**
     * The image is set outside the primary constructor, so equals, hashCode, copy and the parcel
     * ignore it; copied or unparcelled results carry no image.
     */
    constructor(status: CheckRecognizerStatus, check: GenericDocument?, croppedImage: Bitmap?) : this(status, check) {
        this.croppedImage = croppedImage
    }
}
