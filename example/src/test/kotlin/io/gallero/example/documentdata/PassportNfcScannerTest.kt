/*
 * Checks that the passport NFC scanner reports IO_ERROR through its callback when a tag has no
 * chip behind it. The tag is a mock made by reflection, and any call to onSuccess fails the test.
 */
package io.gallero.example.documentdata

import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import io.gallero.nfcscanner.passport.PassportNfcData
import io.gallero.nfcscanner.passport.PassportNfcLoadCallback
import io.gallero.nfcscanner.passport.PassportNfcLoadErrorType
import io.gallero.sdk.nfcscanner.passport.PassportNfcKey
import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassportNfcScannerTest {
    @Test
    fun withNoChipTheReadEndsInAnError() {
        // an ISO-DEP tag (tech 3), as a phone hands it over when a passport touches it
        val mock = Tag::class.java.declaredMethods.first { it.name == "createMockTag" }
        val args = listOf(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L).take(mock.parameterCount)
        val tag = mock.invoke(null, *args.toTypedArray()) as Tag
        val errors = mutableListOf<PassportNfcLoadErrorType>()
        PassportNfcScanner().extractData(IsoDep.get(tag), PassportNfcKey("C01X00T47", Date(0), Date()), object : PassportNfcLoadCallback {
            override fun onSuccess(data: PassportNfcData) = error("no chip can answer")
            override fun onError(nfcLoadErrorType: PassportNfcLoadErrorType) { errors += nfcLoadErrorType }
        })
        // The assertion directly follows extractData, so the callback is expected to have run
        // once, with IO_ERROR, before it returns.
        assertEquals(listOf(PassportNfcLoadErrorType.IO_ERROR), errors)
    }
}
