package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration properties for decoding QR Code.
 */
data class BarcodeFormatQrCodeConfiguration(
    /**
     * RegEx pattern to specify checking and filtering for specific content.
     * Only barcodes with content matching the pattern will be recognized.
     */
    override var regexFilter: String = "",
    /**
     * Minimum size of the barcode's longest dimension in percent of the image,
     * where 0 will disable the check.
     */
    override var minimumSizeScore: Double = 0.0,
    /**
     * Add additional quiet zone to improve recognition rate.
     */
    override var addAdditionalQuietZone: Boolean = false,
    /**
     * Specifies how GS1 barcodes should be handled
     */
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    /**
     * If active then poor-quality codes are filtered out
     */
    var strictMode: Boolean = true,
    /**
     * Whether to detect QR Codes (excluding Micro QR Codes).
     */
    var qr: Boolean = true,
    /**
     * Whether to detect Micro QR Codes.
     */
    var microQr: Boolean = false,
    /**
     * Whether to decode rMQR Codes.
     */
    var rmqr: Boolean = false,
) : BarcodeFormatTwoDConfigurationBase() {

    /**
     * Written as the "_type" field by toJson. Its "QR" spelling differs from the class name's
     * "Qr", so renaming the class leaves the serialized tag unchanged.
     */
    override val _type: String = "BarcodeFormatQRCodeConfiguration"

    /**
     * Creates a configuration from a map of values, using defaults for missing keys.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true,
        qr = if (source.containsKey("qr")) source["qr"] as Boolean else true,
        microQr = if (source.containsKey("microQr")) source["microQr"] as Boolean else false,
        rmqr = if (source.containsKey("rmqr")) source["rmqr"] as Boolean else false,
    )

    /**
     * Every field is written, even when it holds its default. The key names match the ones the map
     * constructor reads, so fromJson(toJsonString(c)) restores all eight fields. The "_type" entry
     * is not read back.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(_type))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("gs1Handling", gs1Handling.toJson())
        put("strictMode", JsonPrimitive(strictMode))
        put("qr", JsonPrimitive(qr))
        put("microQr", JsonPrimitive(microQr))
        put("rmqr", JsonPrimitive(rmqr))
    }

    /**
     * Uses the default Json instance, so the output is compact, single-line JSON.
     */
    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        /**
         * Returns a configuration with default values
         */
        fun default(): BarcodeFormatQrCodeConfiguration = BarcodeFormatQrCodeConfiguration()

        // The text must parse to a JSON object, or jsonObject throws. Map keys that are absent
        // take the constructor defaults, but a key that is present with null or the wrong type
        // throws a cast error rather than falling back. minimumSizeScore accepts any Number, so 5
        // reads as 5.0.
        fun fromJson(jsonString: String): BarcodeFormatQrCodeConfiguration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return BarcodeFormatQrCodeConfiguration(fromJsonObject(jsonObject))
        }
    }
}
