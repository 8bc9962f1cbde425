/*
 * Chooses whether the dialog lists only barcode text or prefixes each with its format.
 */
package io.gallero.sdk.ui.view.barcode.dialog

enum class BarcodeDialogFormat {
    CODE,
    TYPE_AND_CODE,
}
