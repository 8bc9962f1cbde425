package io.gallero.sdk_wrapper.barcode.configurations

import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

import kotlin.jvm.Transient

/**
 * Params to extract images from a PDF file.
 */
@Keep
data class SBWrapperImagesFromPdfArguments(

    /**
     * Path which can be used to reach PDF file.
     */
    @SerializedName("pdfFilePath") var pdfUriAsString: String = "",

    /**
     * Output compress format. Default value - [Bitmap.CompressFormat.JPEG].
     */

    var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    /**
     * Output image quality in percents.Values **0-100**
     */
    var quality: Int = 90,

    /**
     * Scaling factor for the extracted images.
     */
    var scaling: Float = 2.0f
) {
    /**
     * Transient keeps the lazy delegate out of JSON. The Uri is built once, on first read, so
     * later changes to pdfUriAsString are not reflected.
     */
    @delegate:Transient
    val pdfUri: Uri? by lazy { pdfUriAsString.toValidUriOrNull() }
}
