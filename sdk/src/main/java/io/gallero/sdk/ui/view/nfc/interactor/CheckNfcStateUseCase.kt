/*
 * Reports the device's NFC availability as a Flow with one value. The adapter is looked up only
 * when the flow is collected, and the result is one of three NfcState values.
 */
package io.gallero.sdk.ui.view.nfc.interactor

import android.content.Context
import android.nfc.NfcAdapter

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class CheckNfcStateUseCase @Inject constructor(private val context: Context) {

    /**
     * Check the current state of device NFC hardware
     */
    fun checkNfcState(): Flow<NfcState> {
        return flow {
            val defaultAdapter = NfcAdapter.getDefaultAdapter(context)
            emit(
                when {
                    // A null default adapter means the device has no NFC hardware, so this case
                    // must come before isEnabled is read.
                    defaultAdapter == null -> {
                        NfcState.NO_HARDWARE
                    }
                    defaultAdapter.isEnabled -> {
                        NfcState.READY
                    }
                    else -> {
                        NfcState.DISABLED
                    }
                }
            )
        }.take(1)
    }
}
