/*
 * Runs barcode detection on an image described by JSON arguments, passing the license info and the
 * shared barcodeDetector to SBDetectBarcodes.
 */
package io.gallero.sdk_wrapper.document.operations.barcode_detection

import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDBarcodesDetection {

    @JvmStatic
    fun detectOnImage(
            argsAsJson: JSONObject,
            resultDelegate: SBResultDelegate) {

        // If no license info comes back, the call ends here and no detection runs.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBDetectBarcodes.detectOnImage(licenseInfo, argsAsJson, SBDWrapper.barcodeDetector, resultDelegate)
    }
}
