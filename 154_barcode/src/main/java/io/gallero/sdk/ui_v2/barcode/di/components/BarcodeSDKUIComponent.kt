/*
 * Parent Dagger component for the SDK UI, scoped with SDKUISingleton. It re-exports selected
 * bindings of GalleroBarcodeScannerSDKComponent so that BarcodeCameraComponent, which declares it
 * as a dependency, can reach them.
 */
package io.gallero.sdk.ui_v2.barcode.di.components

import android.app.Application
import android.content.Context
import dagger.Component
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui_v2.common.di.SDKUISingleton

@SDKUISingleton
@Component(
    dependencies = [GalleroBarcodeScannerSDKComponent::class],
)
/**
 * A dependent component sees only the types exposed here. BarcodeModule draws its BarcodeScanner
 * and Context from these methods, so any new type it needs must first get a provision method in
 * this interface.
 */
internal interface BarcodeSDKUIComponent {
    // Expose base SDK dependencies individually
    fun barcodeScanner(): BarcodeScanner
    fun provideApplication(): Application
    fun provideContext(): Context

    fun fileIOProcessor(): FileIOProcessor
    fun imageFileIOProcessor(): ImageFileIOProcessor
    fun barcodeFileStorage(): BarcodeFileStorage
}
