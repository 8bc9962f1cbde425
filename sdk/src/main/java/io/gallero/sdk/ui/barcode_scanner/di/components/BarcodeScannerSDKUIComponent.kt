/*
 * Parent Dagger component for the barcode UI. It takes every object from
 * GalleroBarcodeScannerSDKComponent and re-exports it through provision methods, because a
 * dependent component such as BarcodeCameraComponent can see only the bindings its dependency
 * exposes as methods.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components

import android.app.Application
import android.content.Context
import dagger.Component
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.SDKUISingleton

/**
 * Exposed API that's accessible by the barcode camera UI sub-component.
 */
@SDKUISingleton
@Component(
    dependencies = [GalleroBarcodeScannerSDKComponent::class]
)
interface BarcodeScannerSDKUIComponent {
    /**
     * The method name is barcodeDetector, but the binding is keyed by the type BarcodeScanner, so
     * BarcodeModule's detector parameter resolves to it.
     */
    fun barcodeDetector(): BarcodeScanner
    fun barcodeFileStorage(): BarcodeFileStorage
    fun fileIOProcessor(): FileIOProcessor
    fun imageFileIOProcessor(): ImageFileIOProcessor
    fun cameraUiSettings(): CameraUiSettings
    fun provideContext(): Context
    fun provideApplication(): Application
}
