// Stand-in for the native half of io.gallero.nfcscanner.passport.InternalPassportNfcScanner (README, "Stand-ins"):
// there is no NFC chip here, so no tag answers and every read ends in IO_ERROR.
package io.gallero.stubs.recognizers

import android.nfc.tech.IsoDep
import io.gallero.nfcscanner.passport.InternalPassportNfcScanner
import io.gallero.nfcscanner.passport.PassportNfcLoadCallback
import io.gallero.nfcscanner.passport.PassportNfcLoadErrorType
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(InternalPassportNfcScanner::class)
class ShadowInternalPassportNfcScanner {
    @Implementation
    protected fun extractDataNative(isoDep: IsoDep, passportNumber: String, birthDate: String, expiryDate: String, callback: PassportNfcLoadCallback) =
        callback.onError(PassportNfcLoadErrorType.IO_ERROR)

    @Implementation
    protected fun cleanNative() = Unit
}
