// Part of the TIFF stand-in (README, "Stand-ins"): writes the engine's multi-page TIFFs with the
// JDK's ImageIO TIFF writer: the configured compression, the DPI as the X/Y resolution, and the
// user fields as extra tags (int as SLONG, double as DOUBLE, string as ASCII). Binarized pages, and
// every page of a CCITT file (the CCITT codings hold black and white only), are one-bit images.
package io.gallero.stubs.tiff

import android.graphics.Bitmap
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.tiffgeneration.UserFieldDoubleValue
import io.gallero.sdk.tiffgeneration.UserFieldIntValue
import io.gallero.sdk.tiffgeneration.UserFieldStringValue
import io.gallero.stubs.Binarizer
import io.gallero.stubs.ocr.TextReader
import java.io.ByteArrayOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.ImageWriteParam
import javax.imageio.plugins.tiff.BaselineTIFFTagSet
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFField
import javax.imageio.plugins.tiff.TIFFTag
import javax.imageio.plugins.tiff.TIFFTagSet
import javax.imageio.stream.MemoryCacheImageOutputStream

class TiffWriter(private val parameters: TiffGeneratorParameters) {
    private val bytes = ByteArrayOutputStream()
    private val output = MemoryCacheImageOutputStream(bytes)
    // the JDK's own writer: the class path also holds jai-imageio's, whose metadata classes differ
    private val writer = ImageIO.getImageWritersByFormatName("tiff").asSequence()
        .first { it.javaClass.name.startsWith("com.sun.imageio") }.apply {
        this.output = this@TiffWriter.output
        prepareWriteSequence(null)
    }

    /** The ImageIO name of the compression, or null for none. */
    private val compression: String? = when (parameters.compression) {
        CompressionMode.NONE -> null
        CompressionMode.CCITTRLE, CompressionMode.CCITTRLEW -> "CCITT RLE"
        CompressionMode.CCITT_T4 -> "CCITT T.4"
        CompressionMode.CCITT_T6 -> "CCITT T.6"
        CompressionMode.LZW -> "LZW"
        CompressionMode.JPEG -> "JPEG"
        CompressionMode.PACKBITS -> "PackBits"
        CompressionMode.DEFLATE -> "Deflate"
        CompressionMode.ADOBE_DEFLATE -> "ZLib"
    }

    private val bilevelOnly = compression?.startsWith("CCITT") == true

    fun addPage(bitmap: Bitmap, binarize: Boolean) {
        val image = if (binarize || bilevelOnly) Binarizer.bilevel(bitmap) else TextReader.toBufferedImage(bitmap)
        val param = writer.defaultWriteParam.apply {
            if (compression != null) {
                compressionMode = ImageWriteParam.MODE_EXPLICIT
                compressionType = compression
                when (compression) {
                    "JPEG" -> compressionQuality = parameters.jpegQuality.coerceIn(0, 100) / 100f
                    "Deflate", "ZLib" -> compressionQuality = parameters.zipCompressionLevel.coerceIn(1, 9) / 9f
                }
            } else {
                compressionMode = ImageWriteParam.MODE_DISABLED
            }
        }
        val directory = TIFFDirectory.createFromMetadata(
            writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param)
        )
        val base = BaselineTIFFTagSet.getInstance()
        val dpi = longArrayOf(parameters.dpi.toLong(), 1L)
        directory.addTIFFField(TIFFField(base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, arrayOf(dpi)))
        directory.addTIFFField(TIFFField(base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, arrayOf(dpi)))
        directory.addTIFFField(TIFFField(base.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT), TIFFTag.TIFF_SHORT, 1, charArrayOf(BaselineTIFFTagSet.RESOLUTION_UNIT_INCH.toChar())))
        // the writer keeps only the fields of the directory's tag sets: the user fields get one of their own
        val userFields = parameters.userFields.map { field ->
            val (type, data) = when (val value = field.value) {
                is UserFieldIntValue -> TIFFTag.TIFF_SLONG to intArrayOf(value.value)
                is UserFieldDoubleValue -> TIFFTag.TIFF_DOUBLE to doubleArrayOf(value.value)
                is UserFieldStringValue -> TIFFTag.TIFF_ASCII to arrayOf(value.value)
            }
            TIFFField(TIFFTag(field.name, field.tag, 1 shl type), type, 1, data)
        }
        if (userFields.isNotEmpty()) directory.addTagSet(TIFFTagSet(userFields.map { it.tag }))
        userFields.forEach(directory::addTIFFField)
        writer.writeToSequence(IIOImage(image, null, directory.asMetadata), param)
    }

    /** Ends the file and returns its bytes. */
    fun end(): ByteArray {
        writer.endWriteSequence()
        output.close()
        writer.dispose()
        return bytes.toByteArray()
    }
}
