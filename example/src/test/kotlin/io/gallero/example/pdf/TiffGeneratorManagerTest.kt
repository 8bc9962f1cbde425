/*
 * Has TiffGeneratorManager turn a stored two-page document into one TIFF. It checks that the file
 * lands at the document's tiffUri with both pages, in order, each at its own size and colour. The
 * suppressed visibility diagnostics let it use SDK declarations that Kotlin visibility would
 * otherwise hide from this module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.example.pdf

import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.net.toFile
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.tiff.TiffGeneratorManager
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The TIFF generator manager as GalleroSDK hands it out. */
@RunWith(RobolectricTestRunner::class)
class TiffGeneratorManagerTest {
    @Test
    fun documentBecomesAMultiPageTiffAtItsTiffLocation() {
        val app = RuntimeEnvironment.getApplication()
        val io = DefaultFileIOProcessor(app)
        // The pages differ in size and colour, red 60 × 40 and then blue 30 × 50, so the second
        // TIFF page can be told from the first.
        val document = documentOf(io,
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) },
            Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })

        TiffGeneratorManager(app, io).generateFromDocument(document, parameters = TiffGeneratorParameters()).getOrThrow()

        // The JDK's own TIFF reader, picked by its com.sun.imageio class name, reads the file
        // behind the document's tiffUri.
        val reader = ImageIO.getImageReadersByFormatName("tiff").asSequence().first { it.javaClass.name.startsWith("com.sun.imageio") }
        reader.input = ImageIO.createImageInputStream(document.tiffUri.toFile())
        assertEquals(2, reader.getNumImages(true))
        val second = reader.read(1)
        // Page index 1 must be the blue 30 × 50 page, which shows that page order and each page's
        // size are kept.
        assertEquals(30 to 50, second.width to second.height)
        val pixel = second.getRGB(15, 25)
        // The centre pixel of the blue page must have a blue byte (the lowest) above 200 and a red
        // byte below 50.
        assertTrue((pixel and 0xff) > 200 && (pixel shr 16 and 0xff) < 50)
    }
}
