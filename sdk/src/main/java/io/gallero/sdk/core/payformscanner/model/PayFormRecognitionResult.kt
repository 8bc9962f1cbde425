package io.gallero.sdk.core.payformscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The fields read from a pay form; empty when no field was recognized. */
@Parcelize
data class PayFormRecognitionResult(val payformFields: List<RecognizedField>) : Parcelable

/** One field of a pay form: its type and the text read for it. */
@Parcelize
data class RecognizedField(val type: FieldType, val value: String) : Parcelable

/** The kinds of field the recogniser reads from a pay form. */
enum class FieldType {
    IBAN,
    BIC,
    AMOUNT
}
