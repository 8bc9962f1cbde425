/*
 * Satisfies BaseBarcodeViewModel with fixed placeholder dependencies: a default native
 * configuration, the Default dispatcher, the literal true and a sound controller built on a
 * ContextWrapper over null. Only the screen configuration comes from the caller. Both mappers are
 * null and AR item clicks are ignored.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import android.content.ContextWrapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.util.snap.SoundController

import kotlinx.coroutines.Dispatchers

internal class StubViewModel(override val configuration: BarcodeScannerScreenConfiguration) :
    BaseBarcodeViewModel(
        configuration.cameraConfiguration,
        BarcodeNativeConfiguration(),
        Dispatchers.Default,
        true,
        SoundController(ContextWrapper(null))
    ) {

    /**
     * Any read or write of frameHandler throws NotImplementedError, so code using this class must
     * never touch it.
     */
    override var frameHandler: BarcodeScannerFrameHandler?
        get() = throw NotImplementedError()
        set(_) = throw NotImplementedError()
    override val barcodeInfoMapping: BarcodeInfoMapping? = null
    override val barcodeItemMapper: BarcodeItemMapper? = null

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        // no op
    }
}
