/*
 * Runs the credit card scanner on rendered card text and checks the number, expiry and cardholder
 * name it reads. It also checks the status on a blank image and how a missing name changes the
 * status, depending on requireCardholderName. CreditCard reads the scanned result's fields by
 * name; the expiry date and name are nullable there, hence the !!.
 */
package io.gallero.example.recognizers

import android.graphics.Typeface
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.creditcard.CreditCardScannerFactory
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.creditcard.entity.CreditCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreditCardScannerTest {
    @Test
    fun scannerReadsNumberExpiryAndNameOfARenderedCard() {
        val scanner = CreditCardScannerFactory().create().getOrThrow()
        // Three bold lines: the number in groups of four, the expiry, and the cardholder name.
        val card = Rendered.image("4111 1111 1111 1111", "12/29", "JOHN SMITH", typeface = Typeface.DEFAULT_BOLD)
        val result = scanner.run(card).getOrThrow()
        assertEquals(CreditCardScanningStatus.SUCCESS, result.scanningStatus)
        val creditCard = CreditCard(result.creditCard!!)
        // The grouped number comes back with its spaces removed.
        assertEquals("4111111111111111", creditCard.cardNumber.value.text)
        assertEquals("12/29", creditCard.expiryDate!!.value.text)
        assertEquals("JOHN SMITH", creditCard.cardholderName!!.value.text)

        // A blank image gives ERROR_NOTHING_FOUND and no card.
        val nothing = scanner.run(Rendered.blank()).getOrThrow()
        assertEquals(CreditCardScanningStatus.ERROR_NOTHING_FOUND, nothing.scanningStatus)
        assertNull(nothing.creditCard)
    }

    @Test
    fun aMissingRequiredFieldLeavesTheScanIncomplete() {
        // The same card without the name line.
        val card = Rendered.image("4111 1111 1111 1111", "12/29", typeface = Typeface.DEFAULT_BOLD)
        val strict = CreditCardScannerFactory().create().getOrThrow()
        // With the default configuration a missing name leaves the scan INCOMPLETE, so the name is
        // required unless configured otherwise.
        assertEquals(CreditCardScanningStatus.INCOMPLETE, strict.run(card).getOrThrow().scanningStatus)
        val lenient = CreditCardScannerFactory().create(CreditCardScannerConfiguration(requireCardholderName = false)).getOrThrow()
        // Turning requireCardholderName off lets the same card count as SUCCESS.
        assertEquals(CreditCardScanningStatus.SUCCESS, lenient.run(card).getOrThrow().scanningStatus)
    }
}
