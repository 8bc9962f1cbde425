/*
 * Round-trips a configuration with a FindAndPickScanningMode use case through toJson, a string and
 * the JSONObject constructor. It expects the same use case class and an equal configuration back.
 */
package io.gallero.example.uiv2

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bridge hands the barcode screen's configuration over as JSON, its use case tagged by `_type`. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScreenConfigurationJsonTest {

    @Test
    fun theUseCaseComesBackFromJsonByItsTypeTag() {
        val configuration = BarcodeScannerScreenConfiguration(useCase = FindAndPickScanningMode())

        // Going through toString makes the constructor read parsed text rather than the object
        // toJson built.
        val back = BarcodeScannerScreenConfiguration(JSONObject(configuration.toJson().toString()))

        assertEquals(FindAndPickScanningMode::class, back.useCase::class)
        assertEquals(configuration, back)
    }
}
