package io.gallero.sdk.checkscanner.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.checkscanner.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmField

/**
 * An object holding the result of a check scan.
 *
 * @property status - [CheckRecognizerStatus]
 * @property check - [GenericDocument] of the scanned check, or null
 */
@Parcelize
data class CheckScannerResult(
    @JvmField val status: CheckRecognizerStatus,
    @JvmField val check: GenericDocument?
) : Parcelable {

    /**
     * An image with cropped check. Not written to the parcel.
     */
    @JvmField
    var croppedImage: Bitmap? = null

    /**
     * Only status and check are in the primary constructor, so only they are parcelled. A copy
     * read back from a parcel has croppedImage null.
     */
    constructor(
        status: CheckRecognizerStatus,
        check: GenericDocument?,
        croppedImage: Bitmap
    ) : this(status, check) {
        this.croppedImage = croppedImage
    }
}
