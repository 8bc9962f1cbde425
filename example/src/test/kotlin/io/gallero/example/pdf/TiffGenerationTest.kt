/*
 * Writes a small bitmap into a TIFF through TiffGenerator and reads the result back with the JDK's
 * TIFF reader. It checks page count, bits per pixel, compression, resolution and custom tags. tiff
 * begins a buffer generation and adds the same image once for each binarization value given, so
 * each value yields one page, in argument order. It then returns the bytes from
 * endGenerationToBuffer. pages turns those bytes into each page's directory and bit depth, which
 * the test then checks against the parameters.
 */
package io.gallero.example.pdf

import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk.tiffgeneration.TiffGenerator
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.tiffgeneration.UserField
import io.gallero.sdk.tiffgeneration.UserFieldDoubleValue
import io.gallero.sdk.tiffgeneration.UserFieldIntValue
import io.gallero.sdk.tiffgeneration.UserFieldStringValue
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import javax.imageio.plugins.tiff.BaselineTIFFTagSet
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFImageReadParam
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TiffGenerationTest {
    /**
     * A 60 × 40 image whose left half (x 0 to 29) is dark red and whose right half is white, so
     * binarization has two clearly different areas to separate.
     */
    private val image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        for (x in 0 until 30) for (y in 0 until 40) setPixel(x, y, Color.rgb(200, 30, 30))
    }

    private fun tiff(parameters: TiffGeneratorParameters, vararg binarization: PageBinarization): ByteArray {
        val generator = TiffGenerator.createTiffWriter().getOrThrow()
        generator.beginGenerationToBuffer(parameters).getOrThrow()
        // One ImageRef serves every page and is closed only after the last addPage.
        ImageRef.fromBitmap(image).use { ref -> binarization.forEach { generator.addPage(ref, it).getOrThrow() } }
        return generator.endGenerationToBuffer().getOrThrow()
    }

    /** Each page's TIFF directory and its number of bits per pixel. */
    private fun pages(bytes: ByteArray): List<Pair<TIFFDirectory, Int>> {
        // Picks, among the readers registered for "tiff", the one whose class lives in
        // com.sun.imageio, the JDK's own plugin. Its metadata is in the form that
        // TIFFDirectory.createFromMetadata reads.
        val reader = ImageIO.getImageReadersByFormatName("tiff").asSequence().first { it.javaClass.name.startsWith("com.sun.imageio") }
        reader.input = ImageIO.createImageInputStream(ByteArrayInputStream(bytes))
        // readUnknownTags keeps tags outside the baseline set, such as the private tags 65000 to
        // 65002 written below, in the metadata; without it those fields would be missing.
        val param = TIFFImageReadParam().apply { readUnknownTags = true }
        return (0 until reader.getNumImages(true)).map { i ->
            val bits = reader.read(i, param).colorModel.pixelSize
            TIFFDirectory.createFromMetadata(reader.getImageMetadata(i)) to bits
        }
    }

    @Test
    fun imagesBecomeAMultiPageTiffWithItsCompressionResolutionFieldsAndBinarization() {
        // Three user fields under private tag numbers, one for each value type, each read back by
        // its tag below.
        val parameters = TiffGeneratorParameters(
            compression = CompressionMode.LZW, dpi = 300,
            userFields = listOf(
                UserField(65000, "scanner", UserFieldStringValue("gallero")),
                UserField(65001, "batch", UserFieldIntValue(7)),
                UserField(65002, "ratio", UserFieldDoubleValue(0.5)),
            ),
        )
        // Two pages from the same image: the first not binarized, the second binarized.
        val pages = pages(tiff(parameters, PageBinarization.DISABLED, PageBinarization.ENABLED))
        assertEquals(2, pages.size)
        val (first, firstBits) = pages[0]
        // The unbinarized page stays 24-bit colour, and the binarized page drops to 1 bit per
        // pixel.
        assertEquals(24, firstBits)
        assertEquals(1, pages[1].second)
        assertEquals(BaselineTIFFTagSet.COMPRESSION_LZW, first.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0))
        // The resolution may be stored per centimetre or per inch, and per centimetre it is scaled
        // to inches. For example, 300 dpi stored as about 118.11 per cm gives 118.11 × 2.54 ≈ 300.
        val perCentimetre = first.getTIFFField(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT).getAsInt(0) == BaselineTIFFTagSet.RESOLUTION_UNIT_CENTIMETER
        val dpi = first.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsDouble(0) * (if (perCentimetre) 2.54 else 1.0)
        assertEquals(300.0, dpi, 0.01)
        // Each user field comes back under its tag with its own type: string, integer and double.
        assertEquals("gallero", first.getTIFFField(65000).getAsString(0))
        assertEquals(7, first.getTIFFField(65001).getAsInt(0))
        assertEquals(0.5, first.getTIFFField(65002).getAsDouble(0), 0.0)

        // the other compressions; CCITT pages are black and white
        mapOf(
            CompressionMode.NONE to BaselineTIFFTagSet.COMPRESSION_NONE,
            CompressionMode.CCITT_T6 to BaselineTIFFTagSet.COMPRESSION_CCITT_T_6,
            CompressionMode.JPEG to BaselineTIFFTagSet.COMPRESSION_JPEG,
            CompressionMode.ADOBE_DEFLATE to BaselineTIFFTagSet.COMPRESSION_ZLIB,
        ).forEach { (mode, tag) ->
            val (directory, bits) = pages(tiff(TiffGeneratorParameters(compression = mode), PageBinarization.DISABLED)).single()
            // Each mode writes its own compression tag; ADOBE_DEFLATE appears as the ZLIB
            // compression value.
            assertEquals(tag, directory.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0))
            // CCITT T.6 is a bilevel compression, so its page is 1 bit deep even with binarization
            // disabled; the other modes keep 24-bit colour.
            assertEquals(if (mode == CompressionMode.CCITT_T6) 1 else 24, bits)
        }
    }
}
