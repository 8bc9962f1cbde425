package io.gallero.sdk.ui.configuration.json

/** The barcode document formats as the JSON configuration names them (`toSdk` maps them to `io.gallero.sdk.barcode.BarcodeDocumentFormat`). */
enum class JsonBarcodeDocumentFormat {
    AAMVA,
    BOARDING_PASS,
    DE_MEDICAL_PLAN,
    MEDICAL_CERTIFICATE,
    ID_CARD_PDF_417,
    SEPA,
    SWISS_QR,
    VCARD,
    GS1,
    HIBC
}
