/*
 * Five document types; reordering entries changes their ordinal values.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class GenericDocumentType {
    DeIdCardFront,
    DeIdCardBack,
    DePassport,
    DeDriverLicenseFront,
    DeDriverLicenseBack
}
