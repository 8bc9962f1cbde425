/*
 * Bundles four optional guidance texts into one Serializable value for the configuration map.
 */
package io.gallero.sdk.ui.view.mc.configuration

import java.io.Serializable

/**
 * setUserGuidanceStrings passes its cameraOpen text as startScanning; omitted texts stay null.
 */
class MedicalCertificateUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val capturing: String? = null,
    val processing: String? = null
) : Serializable
