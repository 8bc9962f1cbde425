package io.gallero.mrzscanner.model

/** The kind of travel document an MRZ belongs to, as [MRZRecognitionResult] numbers them (0 to 5). */
enum class MRZDocumentType {
    Undefined,
    Passport,
    TravelDocument,
    Visa,
    IDCard,
    SwissDriverLicense,
}
