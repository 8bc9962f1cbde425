/*
 * Unchecked exception for NFC scanning, with an optional message that may be null.
 */
package io.gallero.sdk.exceptions.nfc

class NfcScanningException(message: String? = null) : RuntimeException(message)
