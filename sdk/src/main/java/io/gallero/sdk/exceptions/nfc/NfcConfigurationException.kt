package io.gallero.sdk.exceptions.nfc

/** The NFC passport screen's configuration can't be used (its photo callback class can't be made). Written from its caller (024's NfcPassportModule). */
class NfcConfigurationException(message: String?) : RuntimeException(message)
