package io.gallero.mrzscanner.model

/** What an MRZ check digit checks, as [MRZCheckDigit] numbers them (0 to 5). */
enum class MRZCheckDigitType {
    MRZCheckDigitTypeUndefined,
    MRZCheckDigitTypeDocumentNumber,
    MRZCheckDigitTypeDateOfBirth,
    MRZCheckDigitTypeExpirationDate,
    MRZCheckDigitTypePersonalNumber,
    MRZCheckDigitTypeGeneral,
}
