/*
 * Feeds the same NV21 plate frame to the scanner twice: the first scan already gives the plate
 * text but isn't validated, and only the second equal result validates. The scanner keeps state
 * between calls, so both scans must go to one instance and in this order.
 */
package io.gallero.example.documentdata

import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicensePlateScannerTest {
    @Test
    fun plateIsReadAndValidatedOnTheSecondEqualFrame() {
        val scanner = DefaultLicensePlateScanner(blobManager())
        val frame = Nv21Frame(listOf("B MW 1234"))
        val first = scanner.scanNv21(frame.nv21, frame.width, frame.height)!!
        assertEquals("B MW 1234", first.licensePlate)
        assertFalse(first.validationSuccessful)
        assertTrue(scanner.scanNv21(frame.nv21, frame.width, frame.height)!!.validationSuccessful)
    }
}
