/*
 * Provides a barcode view model built only from a screen configuration, with its camera settings
 * taken from that configuration, default native settings and a stub sound controller.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController

import kotlinx.coroutines.Dispatchers

/**
 * Processing runs on Dispatchers.Default, app lifecycle monitoring is on, and each instance gets a
 * fresh default native configuration.
 */
internal class StubViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
) : BaseBarcodeViewModel(
    cameraConfiguration = configuration.cameraConfiguration,
    barcodeNativeConfiguration = BarcodeNativeConfiguration(),
    processingDispatcher = Dispatchers.Default,
    appLifecycleMonitoringEnabled = true,
    soundController = StubSoundController(),
) {
    override val barcodeInfoMapping: BarcodeInfoMapping? = null
    override val barcodeItemMapper: BarcodeItemMapper? = null
    override var frameHandler: BarcodeScannerFrameHandler?
        get() = TODO()
        set(value) {}

    /**
     * Clicks on AR barcode items are ignored.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) = Unit
}
