package io.gallero.sdk.licensing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents the information about a Gallero SDK license.
 * @param status The `LicenseStatus` code of this license. See `LicenseStatus` for a list of all available status codes.
 * @param isValid Whether this license is valid or not.
 * @param licenseStatusMessage A human-readable message describing the status of this license.
 * @param expirationTimestamp The expiration date (timestamp) of this license.
 * @param expirationDateString The expiration date of this license as a human-readable string.
 * @param errorMessage If the validation of this license returned an error, the errorMessage will be set to a human-readable description of the error.
 * @param onlineLicenseCheckInProgress If a synchronous licence online validation is in progress, this flag is true. Otherwise false.
 * @param license The string of the license key that was registered.
 * @param devices The number of registered devices for this license, or null if unknown.
 * @param nextOnlineLicenseCheckInMs The timestamp in milliseconds when the Gallero SDK tries to validate this licence online again.
 * @param deviceDeregistationErrors Errors that occurred while deregistering devices.
 */
@Parcelize
data class LicenseInfo(
    val status: LicenseStatus,

    /**
     * Whether this license is valid or not.
     */
    val isValid: Boolean,

    /**
     * A human-readable message describing the status of this license.
     */
    val licenseStatusMessage: String,

    /**
     * The expiration date (timestamp) of this license.
     */
    val expirationTimestamp: Double,

    /**
     * The expiration date of this license as a human-readable string.
     */
    val expirationDateString: String,

    /**
     * If the validation of this license returned an error, the errorMessage will be set to a human-readable description of the error.
     */
    val errorMessage: String,

    /**
     * If a synchronous licence online validation is in progress, this flag is true. Otherwise false.
     */
    val onlineLicenseCheckInProgress: Boolean,

    /**
     * The string of the license key that was registered.
     */
    val license: String,

    /**
     * The number of devices registered for this online license
     */
    val devices: Int? = null,

    val nextOnlineLicenseCheckInMs: Double,

    val deviceDeregistationErrors: List<DeviceDeregistrationError>

) : Parcelable {
    /**
     * Every key except "devices" is required: getValue throws NoSuchElementException when a key is
     * missing, and a value of the wrong type fails its cast. Numeric fields go through Number, so
     * Int, Long or Double input all convert.
     */
    constructor(source: Map<String, Any?>) : this(
        LicenseStatus.fromJson(source.getValue("status") as String),
        source.getValue("isValid") as Boolean,
        source.getValue("licenseStatusMessage") as String,
        (source.getValue("expirationTimestamp") as Number).toDouble(),
        source.getValue("expirationDateString") as String,
        source.getValue("errorMessage") as String,
        source.getValue("onlineLicenseCheckInProgress") as Boolean,
        source.getValue("license") as String,
        source["devices"].let {
            // A missing "devices" key and an explicit JSONObject.NULL both become null, which
            // matches what toJson writes for a null count.
            if (source.containsKey("devices") && it != JSONObject.NULL) {
                (it as Number).toInt()
            } else {
                null
            }
        },
        (source.getValue("nextOnlineLicenseCheckInMs") as Number).toDouble(),
        (source.getValue("deviceDeregistationErrors") as List<*>).map { DeviceDeregistrationError(it as Map<String, Any?>) }.toList())

    /**
     * Follows the same required-key and cast rules as the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val obj = JSONObject()
        obj.put("status", status.toJson())
        obj.put("isValid", isValid)
        obj.put("licenseStatusMessage", licenseStatusMessage)
        // Android's JSONObject.put throws JSONException for NaN or infinite doubles, so this field
        // and nextOnlineLicenseCheckInMs must be finite.
        obj.put("expirationTimestamp", expirationTimestamp)
        obj.put("expirationDateString", expirationDateString)
        obj.put("errorMessage", errorMessage)
        obj.put("onlineLicenseCheckInProgress", onlineLicenseCheckInProgress)
        obj.put("license", license)
        // JSONObject.put with a plain null removes the key. JSONObject.NULL keeps "devices"
        // present with a null value.
        obj.put("devices", devices ?: JSONObject.NULL)
        obj.put("nextOnlineLicenseCheckInMs", nextOnlineLicenseCheckInMs)
        val array = JSONArray()
        deviceDeregistationErrors.forEach { item ->
            array.put(item.toJson(config))
        }
        obj.put("deviceDeregistationErrors", array)
        return obj
    }

    /**
     * Creates a deep copy, cloning every deregistration error as well.
     */
    fun clone(): LicenseInfo {
        // Status, strings and primitives are immutable and shared. Only the error list is rebuilt,
        // with each element cloned, so changes to a copy's errors never reach the original.
        return LicenseInfo(
            status,
            isValid,
            licenseStatusMessage,
            expirationTimestamp,
            expirationDateString,
            errorMessage,
            onlineLicenseCheckInProgress,
            license,
            devices,
            nextOnlineLicenseCheckInMs,
            deviceDeregistationErrors.map { it.clone() })
    }

}
