package io.gallero.sdk.nfcscanner.passport

import java.util.Date

/**
 * All necessary keys in order to access passport NFC data.
 */
data class PassportNfcKey(val documentCode: String, val birthDate: Date, val expiryDate: Date)
