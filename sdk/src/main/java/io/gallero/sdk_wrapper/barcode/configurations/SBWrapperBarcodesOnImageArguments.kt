/*
 * Holds the arguments for detecting barcodes on a stored image, filled in by Gson, which maps the
 * JSON key imageFileUri to imageUriAsString. Every setting except the image string is nullable.
 * The bitmap is loaded lazily from that string on first access, through the application's content
 * resolver.
 */
package io.gallero.sdk_wrapper.barcode.configurations

import android.graphics.Bitmap

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBWrapperBarcodesOnImageArguments(
    @SerializedName("imageFileUri") var imageUriAsString: String = "",
    var barcodeFormats: List<BarcodeFormat>? = null,
    var acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    var engineMode: BarcodeScannerEngineMode? = null,
    var minimumTextLength: Int? = null,
    var maximumTextLength: Int? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var gs1HandlingMode: Gs1Handling? = null,
    var msiPlesseyChecksumAlgorithm: MsiPlesseyChecksumAlgorithm? = null,
    var stripCheckDigits: Boolean? = null,
    var lowPowerMode: Boolean? = null
) {
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        // Throws SBWrapperUriParsingError whenever the chain yields null, for example when
        // toValidUriOrNull finds no valid URI. Because lazy does not cache exceptions, each later
        // access retries and fails again.
        imageUriAsString.toValidUriOrNull()?.toBitmap(SBWrapper.application!!.contentResolver)
            ?: throw SBWrapperExceptions.SBWrapperUriParsingError()
    }
}
