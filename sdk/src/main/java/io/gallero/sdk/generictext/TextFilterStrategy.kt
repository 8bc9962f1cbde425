/*
 * Lists the strategies a GenericTextRecognizer accepts through its textFilterStrategy property;
 * two license plate modes are deprecated.
 */
package io.gallero.sdk.generictext

enum class TextFilterStrategy {
    Document,

    @Deprecated("Use [io.gallero.sdk.licenseplate.LicensePlateScanner] instead")
    LicensePlateClassic,

    @Deprecated("Use [io.gallero.sdk.licenseplate.LicensePlateScanner] instead")
    LicensePlateML,

    LcdDotMatrixDisplay
}
