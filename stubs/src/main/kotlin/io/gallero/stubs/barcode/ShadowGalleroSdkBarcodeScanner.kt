// Stand-in for the barcode engine's natives behind io.gallero.sdk.barcode.GalleroSdkBarcodeScanner
// (README, "Stand-ins"): ZXing (com.google.zxing:core) decodes the image's pixels, several codes per
// image, for the accepted formats that ZXing reads; other formats find nothing. Documents inside the
// barcodes are read by BarcodeDocumentReader. The stand-in keeps no frame accumulation.
package io.gallero.stubs.barcode

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.ResultPoint
import android.graphics.Rect
import com.google.zxing.Result as ZxingResult
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.barcode.*
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.ImagePool
import io.gallero.stubs.ShadowImageRef
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import com.google.zxing.BarcodeFormat as ZxingFormat

@Implements(GalleroSdkBarcodeScanner::class)
class ShadowGalleroSdkBarcodeScanner {
    @RealObject
    private lateinit var realScanner: GalleroSdkBarcodeScanner

    private var configuration: BarcodeScannerConfiguration? = null

    @Implementation
    fun initNative(configuration: BarcodeScannerConfiguration): Result<Unit> {
        if (configuration.barcodeFormatConfigurations.isEmpty()) {
            return Result.InvalidArgumentError("No barcode format configuration given")
        }
        this.configuration = configuration.clone()
        setNativePtr(realScanner, 1L)
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef): Result<BarcodeScannerResult> {
        val config = configuration ?: return Result.IllegalStateError("The scanner is not initialized")
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        val barcodes = decode(bitmap, config).mapIndexed { index, item -> item.copy(globalIndex = index) }
        return Result.Success(BarcodeScannerResult(barcodes, true))
    }

    @Implementation
    fun clearFrameAccumulationCacheNative() {
    }

    @Implementation
    fun disposeNative() {
        configuration = null
    }

    companion object {
        fun setNativePtr(target: SelfDisposable, value: Long) {
            SelfDisposable::class.java.getDeclaredField("nativeImplPtr").apply { isAccessible = true }.setLong(target, value)
        }

        private val zxingFormats = mapOf(
            BarcodeFormat.AZTEC to ZxingFormat.AZTEC,
            BarcodeFormat.CODABAR to ZxingFormat.CODABAR,
            BarcodeFormat.CODE_39 to ZxingFormat.CODE_39,
            BarcodeFormat.CODE_93 to ZxingFormat.CODE_93,
            BarcodeFormat.CODE_128 to ZxingFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX to ZxingFormat.DATA_MATRIX,
            BarcodeFormat.EAN_8 to ZxingFormat.EAN_8,
            BarcodeFormat.EAN_13 to ZxingFormat.EAN_13,
            BarcodeFormat.ITF to ZxingFormat.ITF,
            BarcodeFormat.MAXI_CODE to ZxingFormat.MAXICODE,
            BarcodeFormat.PDF_417 to ZxingFormat.PDF_417,
            BarcodeFormat.QR_CODE to ZxingFormat.QR_CODE,
            BarcodeFormat.DATABAR to ZxingFormat.RSS_14,
            BarcodeFormat.DATABAR_EXPANDED to ZxingFormat.RSS_EXPANDED,
            BarcodeFormat.UPC_A to ZxingFormat.UPC_A,
            BarcodeFormat.UPC_E to ZxingFormat.UPC_E,
        )
        private val fromZxing = zxingFormats.entries.associate { (k, v) -> v to k }

        /** The formats that one format configuration accepts, each with its regex filter. */
        private fun formatsOf(c: BarcodeFormatConfigurationBase): List<BarcodeFormat> = when (c) {
            is BarcodeFormatCommonConfiguration -> c.formats
            is BarcodeFormatCommonOneDConfiguration -> c.formats
            is BarcodeFormatCommonTwoDConfiguration -> c.formats
            is BarcodeFormatCommonFourStateConfiguration -> c.formats
            is BarcodeFormatAztecConfiguration -> listOf(BarcodeFormat.AZTEC)
            is BarcodeFormatCodabarConfiguration -> listOf(BarcodeFormat.CODABAR)
            is BarcodeFormatCode39Configuration -> listOf(BarcodeFormat.CODE_39)
            is BarcodeFormatCode93Configuration -> listOf(BarcodeFormat.CODE_93)
            is BarcodeFormatCode128Configuration -> listOf(BarcodeFormat.CODE_128)
            is BarcodeFormatDataMatrixConfiguration -> listOf(BarcodeFormat.DATA_MATRIX)
            is BarcodeFormatItfConfiguration -> listOf(BarcodeFormat.ITF)
            is BarcodeFormatMaxiCodeConfiguration -> listOf(BarcodeFormat.MAXI_CODE)
            is BarcodeFormatPdf417Configuration -> listOf(BarcodeFormat.PDF_417)
            is BarcodeFormatQrCodeConfiguration -> if (c.qr) listOf(BarcodeFormat.QR_CODE) else emptyList()
            is BarcodeFormatDataBarConfiguration -> listOf(BarcodeFormat.DATABAR)
            is BarcodeFormatDataBarExpandedConfiguration -> listOf(BarcodeFormat.DATABAR_EXPANDED)
            is BarcodeFormatUpcEanConfiguration -> listOfNotNull(
                BarcodeFormat.EAN_8.takeIf { c.ean8 }, BarcodeFormat.EAN_13.takeIf { c.ean13 },
                BarcodeFormat.UPC_A.takeIf { c.upca }, BarcodeFormat.UPC_E.takeIf { c.upce })
            else -> emptyList()
        }

        fun decode(bitmap: Bitmap, config: BarcodeScannerConfiguration): List<BarcodeItem> {
            // format -> regex filter of the configuration that accepts it
            val accepted = LinkedHashMap<BarcodeFormat, String>()
            config.barcodeFormatConfigurations.forEach { c -> formatsOf(c).forEach { accepted.putIfAbsent(it, c.regexFilter) } }
            val possible = accepted.keys.mapNotNull { zxingFormats[it] }
            if (possible.isEmpty()) return emptyList()

            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            val source = RGBLuminanceSource(width, height, pixels)
            val hints = mapOf(
                DecodeHintType.POSSIBLE_FORMATS to possible,
                DecodeHintType.TRY_HARDER to true,
            )
            // ZXing reports one code per region at best: read the whole image, then overlapping
            // half-size windows, and shift their points back into the image
            val windows = listOf(Rect(0, 0, width, height)) + (0..2).flatMap { i -> (0..2).map { j ->
                Rect(i * width / 4, j * height / 4, i * width / 4 + width / 2, j * height / 4 + height / 2) } }
            val results = windows.flatMap { w ->
                val region = if (w.width() == width && w.height() == height) source
                    else source.crop(w.left, w.top, w.width(), w.height())
                val found = try {
                    GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(HybridBinarizer(region)), hints).toList()
                } catch (e: NotFoundException) {
                    emptyList()
                }
                found.map { r ->
                    ZxingResult(r.text, r.rawBytes, r.resultPoints?.filterNotNull()?.map { ResultPoint(it.x + w.left, it.y + w.top) }?.toTypedArray(),
                        r.barcodeFormat).apply { putAllMetadata(r.resultMetadata) }
                }
            }
            val seen = HashSet<Pair<BarcodeFormat, String>>()
            return results.mapNotNull { r ->
                val format = fromZxing[r.barcodeFormat] ?: return@mapNotNull null
                if (!seen.add(format to r.text)) return@mapNotNull null
                val regex = accepted[format].orEmpty()
                if (regex.isNotEmpty() && Regex(regex).find(r.text) == null) return@mapNotNull null
                val metadata = r.resultMetadata ?: emptyMap()
                val extension = metadata[ResultMetadataType.UPC_EAN_EXTENSION] as String? ?: ""
                @Suppress("UNCHECKED_CAST")
                val segments = metadata[ResultMetadataType.BYTE_SEGMENTS] as List<ByteArray>?
                val rawBytes = segments?.fold(ByteArray(0)) { acc, b -> acc + b } ?: r.text.toByteArray(Charsets.ISO_8859_1)
                val symbology = metadata[ResultMetadataType.SYMBOLOGY_IDENTIFIER] as String? ?: ""
                val isGs1 = symbology in setOf("]C1", "]e0", "]d2", "]Q3", "]z1", "]z2")

                // quad: the box around the result points (1D codes give a line, padded to a strip)
                val xs = r.resultPoints.orEmpty().filterNotNull().map { it.x }
                val ys = r.resultPoints.orEmpty().filterNotNull().map { it.y }
                var left = xs.minOrNull() ?: 0f; var right = xs.maxOrNull() ?: width.toFloat()
                var top = ys.minOrNull() ?: 0f; var bottom = ys.maxOrNull() ?: height.toFloat()
                if (bottom - top < 2f) { val pad = (right - left) / 8f; top -= pad; bottom += pad }
                left = left.coerceIn(0f, width - 1f); right = right.coerceIn(0f, width - 1f)
                top = top.coerceIn(0f, height - 1f); bottom = bottom.coerceIn(0f, height - 1f)
                val quad = listOf(Point(left.toInt(), top.toInt()), Point(right.toInt(), top.toInt()),
                    Point(right.toInt(), bottom.toInt()), Point(left.toInt(), bottom.toInt()))
                val quadNormalized = quad.map { PointF(it.x / width.toFloat(), it.y / height.toFloat()) }
                val sourceImage = if (config.returnBarcodeImage && right > left && bottom > top) {
                    ShadowImageRef.refOf(Bitmap.createBitmap(bitmap, left.toInt(), top.toInt(),
                        (right - left).toInt(), (bottom - top).toInt()))
                } else null
                // a GS1 message is read with its symbology prefix, which marks the FNC1 separators
                val formats = config.extractedDocumentFormats
                val document = BarcodeDocumentReader.read(r.text, formats - BarcodeDocumentFormat.GS1)
                    ?: if (isGs1 && BarcodeDocumentFormat.GS1 in formats) BarcodeDocumentReader.read(symbology + r.text, listOf(BarcodeDocumentFormat.GS1)) else null
                if (config.onlyAcceptDocuments && document == null) return@mapNotNull null
                BarcodeItem(
                    format = format,
                    text = r.text,
                    rawBytes = rawBytes,
                    rawBytesEncodings = listOf(RangeEncoding(0, rawBytes.size,
                        if (segments != null) CharacterEncoding.UNKNOWN else CharacterEncoding.ISO_8859_PART1)),
                    structuredAppendInfo = null,
                    quad = quad,
                    quadNormalized = quadNormalized,
                    extendedQuad = quad.map { Point(it) },
                    extendedQuadNormalized = quadNormalized.map { PointF(it.x, it.y) },
                    sourceImage = sourceImage,
                    upcEanExtension = extension,
                    isGS1Message = isGs1,
                    sizeScore = (right - left).toDouble() / width,
                    extractedDocument = document,
                )
            }
        }
    }
}
