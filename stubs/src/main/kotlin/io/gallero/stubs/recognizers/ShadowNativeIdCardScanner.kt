// Stand-in for the native half of io.gallero.idcardscanner.NativeIdCardScanner (README, "Stand-ins"): reads the
// image's text with Tesseract; a passport page by its TD3 machine readable zone, an ID card back by its TD1 zone or
// the labels of its back, an ID card front by the labels of its front (at least two); the labelled values and the
// zone's parts and check digits (ICAO 9303) become the result's fields, each with its line cut from the image.
package io.gallero.stubs.recognizers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import io.gallero.idcardscanner.IdScanResult
import io.gallero.idcardscanner.IdScanResult.DocumentType
import io.gallero.idcardscanner.IdScanResult.Field
import io.gallero.idcardscanner.IdScanResult.Field.Type
import io.gallero.idcardscanner.IdScanResult.RecognitionStatus
import io.gallero.idcardscanner.NativeIdCardScanner
import io.gallero.stubs.ocr.TextReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeIdCardScanner::class)
class ShadowNativeIdCardScanner {
    private var accepted = DocumentType.values().toList()

    @Implementation
    protected fun ctor(modelDirectoryPath: String, tessDataPath: String) = Unit

    @Implementation
    protected fun setAcceptedSharpnessScoreNative(acceptedSharpnessScore: Float) = Unit

    @Implementation
    protected fun setAcceptedDocumentTypesNative(documentTypes: Array<DocumentType>) {
        accepted = documentTypes.toList()
    }

    @Implementation
    protected fun jniScanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): IdScanResult? =
        scan(Nv21.upright(bitmap, orientation), shouldRecognize)

    @Implementation
    protected fun jniScanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): IdScanResult? =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { scan(Nv21.upright(it, orientation), shouldRecognize) }

    @Implementation
    protected fun jniScanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean): IdScanResult? =
        scan(Nv21.toBitmap(nv21, width, height, orientation, finderRect), shouldRecognize)


    private fun scan(image: Bitmap, shouldRecognize: Boolean): IdScanResult {
        val lines = TextReader.lines(image)
        val labelled = lines.mapNotNull { line ->
            LABELS.firstNotNullOfOrNull { (type, label) ->
                label.matchEntire(line.text.trim())?.let { Field(type, crop(image, line.box), it.groupValues[1].trim(), line.confidence) }
            }
        }.distinctBy { it.type }
        val mrz = MrzText.parse(TextReader.text(image, characters = MrzText.CHARACTERS))
        val documentType = when {
            mrz != null && mrz.lines.size == 2 && mrz.lines[0].startsWith("P") -> DocumentType.DePassport
            mrz != null && mrz.lines.size == 3 -> DocumentType.DeIdBack
            labelled.count { it.type in FRONT } >= 2 -> DocumentType.DeIdFront
            labelled.count { it.type !in FRONT } >= 2 -> DocumentType.DeIdBack
            else -> null
        }
        if (documentType == null || documentType !in accepted) {
            return IdScanResult(RecognitionStatus.ErrorNothingFound, DocumentType.Junk, emptyList(), null)
        }
        if (!shouldRecognize) return IdScanResult(RecognitionStatus.SuccessFound, documentType, emptyList(), image)
        val mrzFields = mrz?.let { zone ->
            val source = crop(image, lines.filter { it.text.count { c -> c == '<' } > 2 }.fold(Rect()) { r, l -> r.apply { union(l.box) } })
            listOf(Field(Type.MRZ, source, zone.raw, 1f)) + zone.fields.mapNotNull { field ->
                @Suppress("UNCHECKED_CAST")
                val name = (field["type"] as Map<String, Any?>)["name"] as String
                @Suppress("UNCHECKED_CAST")
                val text = (field["value"] as Map<String, Any?>)["text"] as String
                val type = if (name.startsWith("CheckDigit")) Type.MRZCheckDigit else MRZ_PARTS[name] ?: return@mapNotNull null
                Field(type, source, text, 1f, field["validationStatus"] == "VALID")
            }
        }.orEmpty()
        return IdScanResult(RecognitionStatus.Success, documentType, labelled + mrzFields, image)
    }

    private fun crop(image: Bitmap, box: Rect): Bitmap {
        val r = Rect(box).apply { if (!intersect(0, 0, image.width, image.height)) set(0, 0, 1, 1) }
        return Bitmap.createBitmap(image, r.left, r.top, r.width().coerceAtLeast(1), r.height().coerceAtLeast(1))
    }

    companion object {
        private fun label(names: String) = Regex("(?i)(?:$names)\\s*[:.]?\\s+(.+)")

        /** The labels printed on German ID cards (English part), first match wins. */
        private val LABELS = listOf(
            Type.GivenNames to label("given names?|vornamen"),
            Type.MaidenName to label("maiden name|geburtsname"),
            Type.Surname to label("surname|name"),
            Type.BirthDate to label("date of birth|birth date|geburtstag"),
            Type.Birthplace to label("place of birth|geburtsort"),
            Type.Nationality to label("nationality|staatsangeh\\S*"),
            Type.ExpiryDate to label("date of expiry|expiry date|g.ltig bis"),
            Type.ID to label("card no\\.?|card number|document no\\.?|id no\\.?"),
            Type.Address to label("address|anschrift"),
            Type.Height to label("height|gr..e"),
            Type.EyeColor to label("eye colou?r|augenfarbe"),
            Type.IssueDate to label("date of issue|issue date"),
            Type.IssuingAuthority to label("issuing authority|authority|beh.rde"),
        )
        private val FRONT = setOf(Type.GivenNames, Type.MaidenName, Type.Surname, Type.BirthDate, Type.Birthplace, Type.Nationality, Type.ExpiryDate, Type.ID)

        /** The machine readable zone's fields (as MrzText names them) by the engine's field types. */
        private val MRZ_PARTS = mapOf(
            "DocumentTypeCode" to Type.MRZTravelDocType,
            "IssuingAuthority" to Type.MRZIssuingAuthority,
            "DocumentNumber" to Type.MRZDocumentNumber,
            "Optional1" to Type.MRZOptional1,
            "Optional2" to Type.MRZOptional2,
            "BirthDate" to Type.MRZBirthDate,
            "Gender" to Type.MRZGender,
            "ExpiryDate" to Type.MRZExpiryDate,
            "Nationality" to Type.MRZNationality,
            "Surname" to Type.MRZSurname,
            "GivenNames" to Type.MRZGivenNames,
        )
    }
}
