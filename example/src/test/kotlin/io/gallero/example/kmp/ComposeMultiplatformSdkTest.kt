/*
 * Runs the Compose Multiplatform facade inside a Robolectric composition. Each test calls
 * GalleroSDK.initialize from setContent, then sets a snapshot-state flag so that a later
 * recomposition does the real work. runOnIdle sets the flag only after the first composition has
 * settled. waitForIdle returns once the recomposition it triggers has run, so the captured vars
 * are filled before the asserts read them.
 */
package io.gallero.example.kmp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.test.junit4.createComposeRule
import io.gallero.example.barcode.barcodeImage
import io.gallero.sdk.compose.multiplatform.common.GalleroSdkConfig
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeFormat
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeItem
import io.gallero.sdk.compose.multiplatform.configuration.internal.LicenseStatus
import io.gallero.sdk.compose.multiplatform.configuration.internal.Status
import io.gallero.sdk.compose.multiplatform.detectors.detectBarcodesFromImageBitmap
import io.gallero.sdk.compose.multiplatform.sdk.GalleroSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.zxing.BarcodeFormat as ZxingFormat

/** 011's Compose Multiplatform barcode SDK: started from a composition, then detecting barcodes in an image bitmap. */
@RunWith(RobolectricTestRunner::class)
class ComposeMultiplatformSdkTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun initializeHandsTheKeyToTheBarcodeCoreWhichRefusesIt() {
        // Captured by the composable lambda; it stays null until the recomposition with started
        // set has run, and the !! below then fails the test.
        var status: LicenseStatus? = null
        // Snapshot state: writing it from runOnIdle invalidates the content and schedules the
        // recomposition that queries the status.
        var started by mutableStateOf(false)
        compose.setContent {
            // initialize runs on every composition, so it runs again just before getLicenseStatus
            // in the recomposition.
            GalleroSDK.initialize(GalleroSdkConfig(licenseKey = "not-a-licence"))
            if (started) status = GalleroSDK.getLicenseStatus()
        }
        compose.runOnIdle { started = true }
        compose.waitForIdle()
        // Both the captured status and its nullable isLicenseValid are unwrapped, so a missing
        // value fails instead of passing.
        assertFalse(status!!.isLicenseValid!!)
        assertEquals(Status.StatusFailureCorrupted, status.status)
    }

    @Test
    fun barcodesAreDetectedInAnImageBitmap() {
        // Two QR codes whose texts, left and right, tell them apart in the result; the second is
        // given x offset 400 in the 600 by 200 bitmap.
        val bitmap = barcodeImage(600, 200, Triple(ZxingFormat.QR_CODE, "left", 0 to 0), Triple(ZxingFormat.QR_CODE, "right", 400 to 0))
        var found: List<BarcodeItem>? = null
        var onlyCode128: List<BarcodeItem>? = null
        var started by mutableStateOf(false)
        compose.setContent {
            GalleroSDK.initialize(GalleroSdkConfig())
            if (started) {
                // With a null format list, both QR codes are found.
                found = detectBarcodesFromImageBitmap(bitmap.asImageBitmap(), null, null)
                // Restricting the formats to CODE_128 leaves out both QR codes, so an empty list
                // comes back rather than null.
                onlyCode128 = detectBarcodesFromImageBitmap(bitmap.asImageBitmap(), listOf(BarcodeFormat.CODE_128), null)
            }
        }
        compose.runOnIdle { started = true }
        compose.waitForIdle()
        // Compared as sets, so the order in which the detector returns the codes does not matter.
        assertEquals(setOf("left", "right"), found!!.map { it.text }.toSet())
        // Both codes are QR, so whichever one comes first at index 0 has that type.
        assertEquals(BarcodeFormat.QR_CODE, found!![0].type)
        assertEquals(emptyList<BarcodeItem>(), onlyCode128)
    }
}
