/*
 * Declares an empty class with no members or behavior of its own.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base

class SBNWRtuBarcodeScanner {
}
