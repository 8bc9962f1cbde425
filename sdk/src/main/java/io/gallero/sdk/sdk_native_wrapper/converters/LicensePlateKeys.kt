/*
 * Map keys for the confidence, plate text and country code of a plate scan.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

@Suppress("PropertyName")
internal object LicensePlateKeys {
    const val confidence = "confidence"
    const val licensePlate = "licensePlate"
    const val countryCode = "countryCode"
}
