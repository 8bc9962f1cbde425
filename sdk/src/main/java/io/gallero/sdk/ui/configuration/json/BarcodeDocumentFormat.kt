/*
 * Names eight barcode document formats as fixed enum constants.
 */
package io.gallero.sdk.ui.configuration.json

enum class BarcodeDocumentFormat {
    AAMVA,
    BOARDING_PASS,
    DE_MEDICAL_PLAN,
    MEDICAL_CERTIFICATE,
    ID_CARD_PDF_417,
    SEPA,
    SWISS_QR,
    VCARD
}
