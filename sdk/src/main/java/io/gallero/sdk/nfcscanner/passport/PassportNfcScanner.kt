/*
 * Formats a passport NFC key into the strings the internal scanner expects, runs that scanner on
 * the given IsoDep tag and relays its single result to the caller's callback. In both the success
 * and the error path, the internal scanner is cleaned before the caller is notified.
 */
package io.gallero.sdk.nfcscanner.passport

import android.nfc.tech.IsoDep
import androidx.annotation.WorkerThread
import io.gallero.core.GalleroSdkInternal
import io.gallero.nfcscanner.passport.InternalPassportNfcScanner
import io.gallero.nfcscanner.passport.PassportNfcData
import io.gallero.nfcscanner.passport.PassportNfcLoadCallback
import io.gallero.nfcscanner.passport.PassportNfcLoadErrorType
import java.text.SimpleDateFormat
import java.util.Locale

class PassportNfcScanner @GalleroSdkInternal constructor() {

    /**
     * The pattern cuts year, month and day to two digits each, giving six characters, and the
     * fixed locale keeps the output independent of the device's default locale.
     */
    private val nfcDateFormat = SimpleDateFormat("yyMMdd", Locale.GERMAN)

    /**
     * Passport NFC data can be extracted only on background thread.
     *
     * @param isoDep NFC element obtained from Android
     */
    @WorkerThread
    fun extractData(isoDep: IsoDep, passportNfcKey: PassportNfcKey, callback: PassportNfcLoadCallback) {
        val passportNumber: String = passportNfcKey.documentCode
        val birthdate: String = nfcDateFormat.format(passportNfcKey.birthDate)
        val expiryDate: String = nfcDateFormat.format(passportNfcKey.expiryDate)

        // A fresh internal scanner is built for each call, so no read state carries over between
        // extractions.
        val scanner = InternalPassportNfcScanner(isoDep, passportNumber, birthdate, expiryDate)

        // Calling clean before forwarding releases the scanner on every outcome, before any of the
        // caller's code runs.
        scanner.extractData(object : PassportNfcLoadCallback {
            override fun onSuccess(data: PassportNfcData) {
                scanner.clean()
                callback.onSuccess(data)
            }

            override fun onError(nfcLoadErrorType: PassportNfcLoadErrorType) {
                scanner.clean()
                callback.onError(nfcLoadErrorType)
            }
        })
    }
}
