/*
 * Subclasses the barcode scanner SDK to expose its inherited component field through a public
 * getter.
 */
package io.gallero.sdk.barcode_scanner.di

import android.content.Context

import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK

class SdkComponentProvider(context: Context) : GalleroBarcodeScannerSDK(context) {
    /**
     * Returns the inherited field as is, so callers must handle null.
     */
    fun getSdkComponent(): GalleroBarcodeScannerSDKComponent? {
        return galleroBarcodeScannerSDKComponent
    }
}
