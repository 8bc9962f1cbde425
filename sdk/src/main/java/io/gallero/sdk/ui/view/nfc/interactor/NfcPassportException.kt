/*
 * Wraps a passport NFC load error type in a throwable exception.
 */
package io.gallero.sdk.ui.view.nfc.interactor

import io.gallero.nfcscanner.passport.PassportNfcLoadErrorType

/**
 * The exception message is the error type's string form, and the type stays available to catch
 * blocks.
 */
class NfcPassportException(val type: PassportNfcLoadErrorType) : Exception(type.toString())
