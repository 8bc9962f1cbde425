package io.gallero.sdk.kmp.ui_v2.creditcard.configuration

import io.gallero.sdk.kmp.creditcard.CreditCardScanningStatus
import io.gallero.sdk.kmp.genericdocument.GenericDocument

/**
 * Result of the credit card scanner screen, as the kmp facade hands it to `onResult`: the kmp twin of the native
 * `CreditCardScannerUiResult`, read from the native result's JSON (as a map) under its keys.
 */
data class CreditCardScannerUiResult(
    val recognitionStatus: CreditCardScanningStatus,
    val creditCard: GenericDocument?,
) : AutoCloseable {
    /** Both keys must be present; a null card stays null. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        recognitionStatus = CreditCardScanningStatus.fromJson(source.getValue("recognitionStatus") as String),
        creditCard = source.getValue("creditCard")?.let { GenericDocument(it as Map<String, Any?>) },
    )

    private var _closed: Boolean = false

    /** Closes the card once; later calls do nothing. */
    override fun close() {
        if (_closed) return
        creditCard?.close()
        _closed = true
    }
}
