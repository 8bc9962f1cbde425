package io.gallero.example

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageRefTest {
    @Test
    fun bitmapLoadsAndEncodesBackToJpeg() {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        ImageRef.fromBitmap(bitmap).use { image ->
            val info = image.info().getOrThrow()
            assertEquals(40, info.width)
            assertEquals(30, info.height)
            val jpeg = image.encodeImage(EncodeImageOptions(quality = 80)).getOrThrow()
            assertTrue(jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
            val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            assertEquals(40, decoded.width)
            val pixel = decoded.getPixel(20, 15)
            assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16)
        }
    }
}
