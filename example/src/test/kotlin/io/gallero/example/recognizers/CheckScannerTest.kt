/*
 * Runs the check scanner on rendered MICR lines and checks the routing, account and check numbers
 * it reads. It also checks the status for a blank image, for a routing number that fails the ABA
 * checksum, and for a scanner that accepts only Canadian checks. USACheck gives named access to
 * the fields of the scanned check.
 */
package io.gallero.example.recognizers

import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk.check.CheckScannerFactory
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.check.entity.USACheck
import io.gallero.sdk.genericdocument.FieldValidationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckScannerTest {
    // MICR symbols as MICR fonts map them to letters: A transit, C on-us
    private val micr = "A021000021A 123456789C 1001"

    @Test
    fun scannerReadsTheMicrLineOfARenderedCheck() {
        val scanner = CheckScannerFactory().create().getOrThrow()
        // A well-formed US MICR line: routing 021000021, account 123456789, check number 1001.
        val result = scanner.run(Rendered.image(micr)).getOrThrow()
        assertEquals(CheckMagneticInkStripScanningStatus.SUCCESS, result.status)
        val check = USACheck(result.check!!)
        assertEquals("021000021", check.transitNumber.value.text)
        assertEquals("123456789", check.accountNumber.value.text)
        assertEquals("1001", check.checkNumber.value.text)

        // A blank image gives ERROR_NOTHING_FOUND and no check at all, not an empty one.
        val nothing = scanner.run(Rendered.blank()).getOrThrow()
        assertEquals(CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND, nothing.status)
        assertNull(nothing.check)
    }

    @Test
    fun routingChecksumAndAcceptedStandardsDecide() {
        val scanner = CheckScannerFactory().create().getOrThrow()
        // 021000022 fails the ABA checksum
        val wrong = scanner.run(Rendered.image("A021000022A 123456789C 1001")).getOrThrow()
        // The line is still read and a check is returned, but the status is INCOMPLETE_VALIDATION
        // and the transit number is marked INVALID.
        assertEquals(CheckMagneticInkStripScanningStatus.INCOMPLETE_VALIDATION, wrong.status)
        assertEquals(FieldValidationStatus.INVALID, USACheck(wrong.check!!).transitNumber.validationStatus)

        // When only CAN is accepted, the same US line counts as nothing found.
        val canadianOnly = CheckScannerFactory().create(CheckScannerConfiguration(acceptedCheckStandards = listOf(CheckStandard.CAN))).getOrThrow()
        assertEquals(CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND, canadianOnly.run(Rendered.image(micr)).getOrThrow().status)
    }
}
