/*
 * Reads passport data from an NFC tag through IsoDep and the passport scanner, as a cold Flow with
 * one value. Collecting the flow connects the tag and turns the scanner's callback into a
 * suspension. It emits the data only when both dg1Data and dg2Data are present. Every failure here
 * reaches the collector as a thrown NfcPassportException.
 */
package io.gallero.sdk.ui.view.nfc.interactor

import android.nfc.Tag
import android.nfc.tech.IsoDep

import io.gallero.nfcscanner.passport.PassportNfcData
import io.gallero.nfcscanner.passport.PassportNfcLoadCallback
import io.gallero.nfcscanner.passport.PassportNfcLoadErrorType
import io.gallero.sdk.nfcscanner.passport.PassportNfcKey
import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class ProcessNfcTagUseCase @Inject constructor(private val passportNfcScanner: PassportNfcScanner) {

    /**
     * Extract data from NFC tag
     *
     * @param tag - [Tag]
     * @param key - [PassportNfcKey]
     */
    fun extract(tag: Tag, key: PassportNfcKey): Flow<PassportNfcData> = flow {

        // connect() is blocking tag I/O and runs on whatever dispatcher collects this flow.
        val isoDep = IsoDep.get(tag).also {
            it.connect()
        }

        if (isoDep.isConnected) {
            // Suspends until the scanner calls back, and each callback branch resumes exactly
            // once, with the data or with an exception.
            val passportNfcData = suspendCoroutine<PassportNfcData> { cont ->
                passportNfcScanner.extractData(
                    isoDep,
                    key,
                    object : PassportNfcLoadCallback {
                        override fun onSuccess(data: PassportNfcData) {
                            // Data missing either group counts as a LOAD_GROUPS_FAIL error rather
                            // than as a partial success.
                            if (data.dg1Data != null && data.dg2Data != null) {
                                cont.resume(data)
                            } else {
                                cont.resumeWithException(NfcPassportException(PassportNfcLoadErrorType.LOAD_GROUPS_FAIL))
                            }
                        }

                        override fun onError(nfcLoadErrorType: PassportNfcLoadErrorType) {
                            cont.resumeWithException(NfcPassportException(nfcLoadErrorType))
                        }
                    })
            }
            emit(passportNfcData)
        } else {
            throw NfcPassportException(PassportNfcLoadErrorType.IO_ERROR)
        }
    }.take(1)
}
