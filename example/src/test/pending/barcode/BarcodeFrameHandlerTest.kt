package io.gallero.example.barcode

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import com.google.zxing.BarcodeFormat as Z

@RunWith(RobolectricTestRunner::class)
class BarcodeFrameHandlerTest {
    @Test
    fun liveHandlerScansFramesThenWaitsItsIntervalAndFilters() {
        val bitmap = barcodeImage(800, 300, Triple(Z.QR_CODE, "live code", 40 to 40), Triple(Z.CODE_128, "ABC-123", 400 to 80))
        val image = ImageRef.fromBitmap(bitmap)
        val frame = FrameHandler.Frame(image, 800, 300, 0, null, null, 0, 0, CameraModule.BACK, false)
        SapSingleton.initializeSapManager(ApplicationProvider.getApplicationContext(), null)
        val handler = BarcodeScannerFrameHandler(BarcodeScannerFactory().create().getOrThrow())
        val seen = ArrayList<BarcodeScannerResult>()
        handler.addResultHandler(object : BarcodeScannerFrameHandler.BarcodeScannerResultHandler() {
            override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
                seen.add((result as Result.Success).data)
                return false
            }
        })
        handler.setScanningInterval(1000)

        handler.processFrame(frame)
        assertEquals(setOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128), seen.single().barcodes.map { it.format }.toSet())
        // a hit opens the interval: the next frames are skipped until it has passed
        handler.processFrame(frame)
        assertEquals(1, seen.size)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        handler.processFrame(frame)
        assertEquals(2, seen.size)

        // the filter keeps only the barcodes it accepts; a frame left with none opens no interval
        handler.setBarcodeFilter(BarcodeRegexFilter("^ABC"))
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        handler.processFrame(frame)
        assertEquals(listOf("ABC-123"), seen.last().barcodes.map { it.text })
        handler.setBarcodeFilter(BarcodeRegexFilter("^nothing"))
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        handler.processFrame(frame)
        handler.processFrame(frame)
        assertEquals(5, seen.size)
        assertTrue(seen.takeLast(2).all { it.barcodes.isEmpty() && it.success })
        image.close()
    }
}
