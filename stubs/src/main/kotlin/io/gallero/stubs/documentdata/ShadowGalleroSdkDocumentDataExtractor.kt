// Stand-in for the native half of io.gallero.sdk.documentdata.GalleroSdkDocumentDataExtractor (README,
// "Stand-ins"): a Robolectric shadow. It reads the image's text with Tesseract (TextReader) and builds the
// GenericDocument tree that the entity wrappers of io.gallero.sdk.documentdata.entity read: a passport page
// by its machine readable zone (TD3), other documents by the labels of their wrapper's FieldNames.
// verifyDocument compares the parts' common fields and checks the order of their dates.
package io.gallero.stubs.documentdata

import android.graphics.Point
import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionScores
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentdata.CompositeFieldValueSemantics
import io.gallero.sdk.documentdata.ConsistencyVerificationReport
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractorCommonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentVerificationReport
import io.gallero.sdk.documentdata.DocumentVerificationStatus
import io.gallero.sdk.documentdata.FieldConsistencyVerificationReport
import io.gallero.sdk.documentdata.FieldInvalidDataVerificationReport
import io.gallero.sdk.documentdata.FieldValueSemantics
import io.gallero.sdk.documentdata.GalleroSdkDocumentDataExtractor
import io.gallero.sdk.documentdata.InvalidDataVerificationReport
import io.gallero.sdk.documentdata.SemanticsVerificationReport
import io.gallero.sdk.documentdata.SuspiciousDataVerificationReport
import io.gallero.sdk.documentdata.ValueConsistency
import io.gallero.sdk.documentdata.ValueSemantics
import io.gallero.sdk.documentdata.entity.DeIdCardFront
import io.gallero.sdk.documentdata.entity.DePassport
import io.gallero.sdk.documentdata.entity.DeResidencePermitFront
import io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseFront
import io.gallero.sdk.documentdata.entity.MRZ
import io.gallero.sdk.documentdata.entity.Metadata
import io.gallero.sdk.genericdocument.CommonFieldType
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldType
import io.gallero.sdk.genericdocument.FieldValidationStatus
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.sdk.genericdocument.OcrResult
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.ImagePool
import io.gallero.stubs.ocr.TextReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkDocumentDataExtractor::class)
class ShadowGalleroSdkDocumentDataExtractor {
    @RealObject
    private lateinit var real: GalleroSdkDocumentDataExtractor

    private var configuration: DocumentDataExtractorConfiguration? = null

    @Implementation
    protected fun initNative(configuration: DocumentDataExtractorConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        setPointer(1L)
        return Result.Success.UNIT
    }

    @Implementation
    fun disposeNative() {
        configuration = null
    }

    @Implementation
    protected fun clearResultNative() = Unit

    @Implementation
    protected fun runNative(image: ImageRef): Result<DocumentDataExtractionResult> {
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        val lines = TextReader.lines(bitmap).map { it.text.trim() }.filter { it.isNotEmpty() }
        val accepted = configuration?.configurations?.filterIsInstance<DocumentDataExtractorCommonConfiguration>()
            ?.firstOrNull()?.acceptedDocumentTypes
        val document = read(lines)
        val status = when {
            document == null && lines.isEmpty() -> DocumentDataExtractionStatus.ERROR_NOTHING_FOUND
            document == null -> DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT
            accepted != null && document.type.name !in accepted -> DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT
            else -> DocumentDataExtractionStatus.SUCCESS
        }
        val w = bitmap.width
        val h = bitmap.height
        val found = status == DocumentDataExtractionStatus.SUCCESS
        val detection = DocumentDetectionResult(
            status = if (found) DocumentDetectionStatus.OK else DocumentDetectionStatus.NOT_ACQUIRED,
            detectionScores = DocumentDetectionScores(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            points = if (found) listOf(Point(0, 0), Point(w, 0), Point(w, h), Point(0, h)) else emptyList(),
            horizontalLines = emptyList(), verticalLines = emptyList(),
            pointsNormalized = if (found) FULL else emptyList(),
            horizontalLinesNormalized = emptyList(), verticalLinesNormalized = emptyList(),
            aspectRatio = if (h == 0) 0.0 else w.toDouble() / h
        )
        return Result.Success(DocumentDataExtractionResult(status, if (found) document else null, detection))
    }

    @Implementation
    protected fun verifyDocumentNative(documentParts: List<GenericDocument>): Result<DocumentVerificationReport> =
        Result.Success(verify(documentParts))

    private fun setPointer(value: Long) {
        val field = SelfDisposable::class.java.getDeclaredField("nativeImplPtr")
        field.isAccessible = true
        field.setLong(real, value)
    }

    companion object {
        private val FULL = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))
        private val TD3_LINE = Regex("^[A-Z0-9<]{44}$")

        /** Wrapper types read by their labels, in the order a tie is settled. */
        private val LABELLED_TYPES: List<Pair<String, Class<*>>> = listOf(
            DeIdCardFront.DOCUMENT_TYPE to DeIdCardFront.FieldNames::class.java,
            DeResidencePermitFront.DOCUMENT_TYPE to DeResidencePermitFront.FieldNames::class.java,
            EuropeanDriverLicenseFront.DOCUMENT_TYPE to EuropeanDriverLicenseFront.FieldNames::class.java,
        )

        private fun fieldNames(names: Class<*>): List<String> =
            names.declaredFields.filter { it.type == String::class.java }.map { it.isAccessible = true; it.get(null) as String }

        fun read(lines: List<String>): GenericDocument? {
            val mrzLines = lines.map { it.replace(" ", "").uppercase() }.filter { TD3_LINE.matches(it) }
            if (mrzLines.size >= 2 && mrzLines[0].startsWith("P")) return passport(lines, mrzLines[0], mrzLines[1])
            val best = LABELLED_TYPES.map { (type, names) ->
                val values = fieldNames(names).associateWith { labelled(lines, it) }
                Triple(type, values, values.values.count { it != null })
            }.maxByOrNull { it.third } ?: return null
            if (best.third < 2) return null
            return document(best.first, best.second.mapValues { it.value.orEmpty() }, listOf(metadata(best.first)))
        }

        /** The words of a field type name, "BirthDate" -> ["birth", "date"]. */
        private fun words(name: String) = name.split(Regex("(?<=[a-z])(?=[A-Z])")).map { it.lowercase() }

        /** The text after a line's label ("Birth date: 12.08.1983"), or the next line when the label stands alone. */
        private fun labelled(lines: List<String>, name: String): String? {
            val words = words(name)
            for ((i, line) in lines.withIndex()) {
                val label = line.substringBefore(':').lowercase()
                if (!line.contains(':') && words.size > 1) continue
                if (!words.all { label.contains(it) }) continue
                val value = line.substringAfter(':', "").trim().ifEmpty { lines.getOrNull(i + 1)?.trim().orEmpty() }
                return if (words.last() == "date") DATE.find(value)?.value ?: value else value
            }
            return null
        }

        private val DATE = Regex("\\d{2}\\.\\d{2}\\.\\d{4}")

        private fun passport(lines: List<String>, first: String, second: String): GenericDocument {
            val names = first.substring(5).trimEnd('<').split("<<", limit = 2)
            val mrz = linkedMapOf(
                MRZ.FieldNames.DOCUMENT_TYPE to "PASSPORT",
                MRZ.FieldNames.DOCUMENT_TYPE_CODE to first.substring(0, 2).trimEnd('<'),
                MRZ.FieldNames.ISSUING_AUTHORITY to first.substring(2, 5).trimEnd('<'),
                MRZ.FieldNames.SURNAME to names[0].replace('<', ' ').trim(),
                MRZ.FieldNames.GIVEN_NAMES to names.getOrElse(1) { "" }.replace('<', ' ').trim(),
                MRZ.FieldNames.DOCUMENT_NUMBER to second.substring(0, 9).trimEnd('<'),
                MRZ.FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER to second.substring(9, 10),
                MRZ.FieldNames.NATIONALITY to second.substring(10, 13).trimEnd('<'),
                MRZ.FieldNames.BIRTH_DATE to second.substring(13, 19),
                MRZ.FieldNames.CHECK_DIGIT_BIRTH_DATE to second.substring(19, 20),
                MRZ.FieldNames.GENDER to second.substring(20, 21).trimEnd('<'),
                MRZ.FieldNames.EXPIRY_DATE to second.substring(21, 27),
                MRZ.FieldNames.CHECK_DIGIT_EXPIRY_DATE to second.substring(27, 28),
                MRZ.FieldNames.PERSONAL_NUMBER to second.substring(28, 42).trimEnd('<'),
                MRZ.FieldNames.CHECK_DIGIT_GENERAL to second.substring(43, 44),
            )
            val checks = mapOf(
                MRZ.FieldNames.DOCUMENT_NUMBER to (second.substring(0, 9) to second[9]),
                MRZ.FieldNames.BIRTH_DATE to (second.substring(13, 19) to second[19]),
                MRZ.FieldNames.EXPIRY_DATE to (second.substring(21, 27) to second[27]),
            )
            val mrzDocument = document(MRZ.DOCUMENT_TYPE, mrz, emptyList()) { name ->
                checks[name]?.let { (text, digit) -> if (checkDigit(text) == digit) FieldValidationStatus.VALID else FieldValidationStatus.INVALID }
            }
            val visual = fieldNames(names = DePassport.FieldNames::class.java).associateWith { name ->
                when (name) {
                    DePassport.FieldNames.SURNAME -> mrz.getValue(MRZ.FieldNames.SURNAME)
                    DePassport.FieldNames.GIVEN_NAMES -> mrz.getValue(MRZ.FieldNames.GIVEN_NAMES)
                    DePassport.FieldNames.ID -> mrz.getValue(MRZ.FieldNames.DOCUMENT_NUMBER)
                    DePassport.FieldNames.NATIONALITY -> mrz.getValue(MRZ.FieldNames.NATIONALITY)
                    DePassport.FieldNames.COUNTRY_CODE -> mrz.getValue(MRZ.FieldNames.ISSUING_AUTHORITY)
                    DePassport.FieldNames.GENDER -> mrz.getValue(MRZ.FieldNames.GENDER)
                    DePassport.FieldNames.BIRTH_DATE -> mrzDate(mrz.getValue(MRZ.FieldNames.BIRTH_DATE), past = true)
                    DePassport.FieldNames.EXPIRY_DATE -> mrzDate(mrz.getValue(MRZ.FieldNames.EXPIRY_DATE), past = false)
                    DePassport.FieldNames.PASSPORT_TYPE -> mrz.getValue(MRZ.FieldNames.DOCUMENT_TYPE_CODE)
                    DePassport.FieldNames.RAW_MRZ -> "$first\n$second"
                    else -> labelled(lines, name).orEmpty()
                }
            }
            return document(DePassport.DOCUMENT_TYPE, visual, listOf(mrzDocument, metadata(DePassport.DOCUMENT_TYPE)))
        }

        /** ICAO 9303 check digit: weights 7, 3, 1; '<' counts 0, letters 10..35. */
        fun checkDigit(text: String): Char {
            val sum = text.mapIndexed { i, c ->
                val v = when (c) { in '0'..'9' -> c - '0'; in 'A'..'Z' -> c - 'A' + 10; else -> 0 }
                v * intArrayOf(7, 3, 1)[i % 3]
            }.sum()
            return '0' + sum % 10
        }

        private fun mrzDate(yymmdd: String, past: Boolean): String {
            if (!Regex("\\d{6}").matches(yymmdd)) return ""
            val yy = yymmdd.substring(0, 2).toInt()
            val now = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100
            val century = if (past) (if (yy > now) 1900 else 2000) else 2000
            return "${yymmdd.substring(4, 6)}.${yymmdd.substring(2, 4)}.${century + yy}"
        }

        private fun metadata(type: String) = document(Metadata.DOCUMENT_TYPE, mapOf(
            Metadata.FieldNames.COUNTRY to "DEU",
            Metadata.FieldNames.DOCUMENT_SIDE to if (type.endsWith("Back")) "Back" else "Front",
            Metadata.FieldNames.PRINTING_FORMAT to if (type == DePassport.DOCUMENT_TYPE) "TD3" else "TD1",
        ), emptyList())

        private fun document(
            type: String, values: Map<String, String>, children: List<GenericDocument>,
            status: (String) -> FieldValidationStatus? = { null }
        ): GenericDocument {
            val fields = values.map { (name, text) ->
                val common = CommonFieldType.entries.firstOrNull { it.name == words(name).joinToString("_").uppercase() }
                Field(
                    type = FieldType(name, "$type.$name", "$type.$name", common),
                    value = OcrResult(text, if (text.isEmpty()) 0.0 else 0.9),
                    polygonInRoot = emptyList(),
                    validationStatus = status(name) ?: if (text.isEmpty()) FieldValidationStatus.NONE else FieldValidationStatus.CONFIRMED
                )
            }
            return GenericDocument(GenericDocumentType(type, type, type), fields, children, FULL, FULL, confidence = 0.9, confidenceWeight = 1.0)
        }

        private fun allFields(document: GenericDocument): List<Field> = document.fields + document.children.flatMap { allFields(it) }

        private fun date(text: String): Date? = listOf("dd.MM.yyyy", "yyMMdd").firstNotNullOfOrNull { pattern ->
            runCatching { SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }.parse(text) }.getOrNull()
                ?.takeIf { text.length == pattern.length }
        }

        fun verify(parts: List<GenericDocument>): DocumentVerificationReport {
            val fields = parts.flatMap { allFields(it) }.filter { it.value?.text?.isNotEmpty() == true }
            val consistency = fields.filter { it.type.commonType != null && it.type.commonType != CommonFieldType.MRZ }
                .groupBy { it.type.commonType!! }.filterValues { it.size > 1 }.map { (common, group) ->
                    val same = group.map { f -> date(f.value!!.text)?.time?.toString() ?: f.value!!.text.uppercase().replace(Regex("[^A-Z0-9]"), "") }.distinct().size == 1
                    FieldConsistencyVerificationReport(common, if (same) ValueConsistency.OK else ValueConsistency.INCONSISTENT, group.map { it.type.fullName })
                }
            fun semantics(common: CommonFieldType, rule: (Date) -> Boolean): CompositeFieldValueSemantics {
                val details = fields.filter { it.type.commonType == common }.map { FieldValueSemantics(it.type.fullName, date(it.value!!.text)?.let { d -> !rule(d) } ?: true) }
                val overall = if (details.isEmpty()) ValueSemantics.NONE else if (details.any { it.invalidSemantics }) ValueSemantics.INVALID else ValueSemantics.VALID
                return CompositeFieldValueSemantics(overall, details)
            }
            fun first(common: CommonFieldType) = fields.firstOrNull { it.type.commonType == common }?.let { date(it.value!!.text) }
            fun order(a: Date?, b: Date?) = if (a == null || b == null) ValueSemantics.NONE else if (a.before(b)) ValueSemantics.VALID else ValueSemantics.INVALID
            val now = Date()
            val birth = first(CommonFieldType.BIRTH_DATE)
            val issue = first(CommonFieldType.ISSUE_DATE)
            val expiry = first(CommonFieldType.EXPIRY_DATE)
            val semantics = SemanticsVerificationReport(
                overallInvalidSemantics = false,
                expiryDateSemantics = semantics(CommonFieldType.EXPIRY_DATE) { true },
                issueDateSemantics = semantics(CommonFieldType.ISSUE_DATE) { !it.after(now) },
                birthDateSemantics = semantics(CommonFieldType.BIRTH_DATE) { !it.after(now) },
                issueDateBeforeExpiryDate = order(issue, expiry),
                birthDateBeforeIssueDate = order(birth, issue),
                birthDateBeforeExpiryDate = order(birth, expiry),
            ).let { s ->
                val invalid = listOf(s.expiryDateSemantics.overallFieldValueSemantics, s.issueDateSemantics.overallFieldValueSemantics,
                    s.birthDateSemantics.overallFieldValueSemantics, s.issueDateBeforeExpiryDate, s.birthDateBeforeIssueDate,
                    s.birthDateBeforeExpiryDate).contains(ValueSemantics.INVALID)
                s.copy(overallInvalidSemantics = invalid)
            }
            val invalidFields = fields.map { FieldInvalidDataVerificationReport(it.type.fullName, it.validationStatus == FieldValidationStatus.INVALID) }
            val invalidData = InvalidDataVerificationReport(invalidFields.any { it.isInvalid }, invalidFields)
            val overallConsistency = if (consistency.any { it.consistency == ValueConsistency.INCONSISTENT }) ValueConsistency.INCONSISTENT else ValueConsistency.OK
            val status = when {
                overallConsistency == ValueConsistency.INCONSISTENT || semantics.overallInvalidSemantics || invalidData.overallIsInvalid -> DocumentVerificationStatus.INVALID
                else -> DocumentVerificationStatus.OK
            }
            return DocumentVerificationReport(status, ConsistencyVerificationReport(overallConsistency, consistency), semantics,
                SuspiciousDataVerificationReport(false, emptyList()), invalidData)
        }
    }
}
