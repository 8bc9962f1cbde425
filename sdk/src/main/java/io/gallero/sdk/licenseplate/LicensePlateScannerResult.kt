package io.gallero.sdk.licenseplate

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class LicensePlateScannerResult(
    /**
     * The country code of the country the license plate originates from.
     */
    val countryCode: String,

    /**
     * The detected text.
     */
    val licensePlate: String,

    /**
     * The raw text recognized in the license plate.
     */
    val rawText: String,

    /**
     * A score value indicating how confident
     * the detection was.
     */
    val confidence: Double = 0.0,

    /**
     * If an additional validation was performed,
     * this tells whether it was successful or not.
     */
    val validationSuccessful: Boolean = false,

    /**
     * Optionally a cropped image showing the license plate.
     */
    val croppedImage: ImageRef? = null
) : AutoCloseable, Parcelable {

    /**
     * Not parcelled, so an unparcelled copy starts open; the flag keeps close() from closing
     * croppedImage twice.
     */
    @IgnoredOnParcel
    private var _closed: Boolean = false

    /**
     * Text keys are required, since getValue throws if one is missing. A missing confidence or
     * validationSuccessful becomes 0.0 or false; any Number confidence is accepted, so 1 reads as
     * 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        countryCode = source.getValue("countryCode") as String,
        licensePlate = source.getValue("licensePlate") as String,
        rawText = source.getValue("rawText") as String,
        confidence = if (source.containsKey("confidence")) {(source["confidence"] as Number).toDouble()} else 0.0,
        validationSuccessful = if (source.containsKey("validationSuccessful")) {source["validationSuccessful"] as Boolean} else false,
        croppedImage = if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL) ImageRef.fromJson(source["croppedImage"] as Map<String,Any?>) else null
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JSONObject = JSONObject().apply {
        put("countryCode", countryCode)
        put("licensePlate", licensePlate)
        put("rawText", rawText)
        put("confidence", confidence)
        put("validationSuccessful", validationSuccessful)
        // croppedImage is written only when images are serialized; a missing image becomes
        // JSONObject.NULL, which the map constructor reads back as null.
        if (config.serializeImages) {
            put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
    }

    /**
     * The copy holds the same croppedImage reference, so close() on either closes that one image.
     */
    fun clone(): LicensePlateScannerResult = LicensePlateScannerResult(
        countryCode = countryCode,
        licensePlate = licensePlate,
        rawText = rawText,
        confidence = confidence,
        validationSuccessful = validationSuccessful,
        croppedImage = croppedImage
    )

    override fun close() {
        if (!_closed) {
            croppedImage?.close()
            _closed = true
        }
    }
}
