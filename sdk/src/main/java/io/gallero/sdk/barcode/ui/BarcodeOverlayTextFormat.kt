package io.gallero.sdk.barcode.ui

/**
 * Definition of the desired appearance of the recognized texts within the barcode highlight polygon.
 */
enum class BarcodeOverlayTextFormat {
    /** Text won't be displayed */
    NONE,
    /** Only the code text should be displayed */
    CODE,
    /** Display code text along with code type */
    CODE_AND_TYPE
}
