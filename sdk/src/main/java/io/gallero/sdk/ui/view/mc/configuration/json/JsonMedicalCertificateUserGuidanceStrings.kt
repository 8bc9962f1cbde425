/*
 * Holds six nullable, mutable text values in one Java-serializable data class, so the whole set
 * can travel as a single object.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

data class JsonMedicalCertificateUserGuidanceStrings(
    var startScanning: String?,
    var scanning: String?,
    var energySaving: String?,
    var capturing: String?,
    var processing: String?,
    var paused: String?
) : java.io.Serializable
