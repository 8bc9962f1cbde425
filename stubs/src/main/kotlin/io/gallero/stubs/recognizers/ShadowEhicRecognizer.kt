// Stand-in for the native half of io.gallero.ehicscanner.EhicRecognizer (README, "Stand-ins"): reads the card's
// text with Tesseract and takes the European health insurance card's numbered fields from it (3 surname, 4 given
// names, 5 date of birth, 6 personal number, 7 institution number and name, 8 card number, 9 expiry date) and the
// issuing country's code; dates, numbers and the country are checked against the configuration.
package io.gallero.stubs.recognizers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field.FieldType
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field.ValidationStatus
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.stubs.ocr.TextReader
import java.time.LocalDate
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(EhicRecognizer::class)
class ShadowEhicRecognizer {
    private var config = EuropeanHealthInsuranceCardRecognizerConfiguration()

    @Implementation
    protected fun ctorNative(): Long = 1L

    @Implementation
    protected fun dtor(nativeImplPtr: Long) = Unit

    @Implementation
    protected fun setConfig(p: Long, config: EuropeanHealthInsuranceCardRecognizerConfiguration) {
        this.config = config
    }

    @Implementation
    protected fun cleanCache(p: Long) = Unit

    @Implementation
    protected fun detectAndRecognize(p: Long, nv21: ByteArray, nv21Width: Int, nv21Height: Int, imageOrientation: Int) =
        recognize(Nv21.toBitmap(nv21, nv21Width, nv21Height, imageOrientation))

    @Implementation
    protected fun detectAndRecognizeInArea(
        p: Long, nv21: ByteArray, nv21Width: Int, nv21Height: Int,
        areaX: Int, areaY: Int, areaWidth: Int, areaHeight: Int, imageOrientation: Int,
    ) = recognize(Nv21.toBitmap(nv21, nv21Width, nv21Height, imageOrientation, Rect(areaX, areaY, areaX + areaWidth, areaY + areaHeight)))

    @Implementation
    protected fun detectAndRecognizeJPEG(p: Long, jpeg: ByteArray, imageOrientation: Int) =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { detectAndRecognizeBitmap(p, it, imageOrientation) }
            ?: EuropeanHealthInsuranceCardRecognitionResult(emptyList())

    @Implementation
    protected fun detectAndRecognizeBitmap(p: Long, image: Bitmap, imageOrientation: Int) =
        recognize(if (imageOrientation % 360 == 0) image else Bitmap.createBitmap(
            image, 0, 0, image.width, image.height,
            android.graphics.Matrix().apply { postRotate(imageOrientation.toFloat()) }, true
        ))

    private fun recognize(image: Bitmap): EuropeanHealthInsuranceCardRecognitionResult {
        val fields = mutableListOf<Field>()
        var country: Field? = null
        for (line in TextReader.lines(image)) {
            val text = line.text.trim().replace(Regex("\\s+"), " ")
            val confidence = line.confidence / 100.0
            val numbered = NUMBERED.matchEntire(text)
            if (numbered == null) {
                if (country == null) country = countryIn(text, confidence)
                continue
            }
            val value = numbered.groupValues[2].trim()
            when (numbered.groupValues[1]) {
                "3" -> fields += Field(FieldType.SURNAME, value, confidence)
                "4" -> fields += Field(FieldType.GIVEN_NAME, value, confidence)
                "5" -> fields += Field(FieldType.DATE_OF_BIRTH, value, confidence, dateStatus(value, config.minBirthYear, config.maxBirthYear))
                "6" -> fields += Field(FieldType.PERSONAL_IDENTIFICATION_NUMBER, value, confidence)
                "7" -> {
                    val number = value.substringBefore(" - ").trim()
                    fields += Field(FieldType.INSTITUTION_NUMBER, number, confidence, digitsStatus(number))
                    value.substringAfter(" - ", "").trim().takeIf { it.isNotEmpty() }?.let {
                        fields += Field(FieldType.INSTITUTION_NAME, it, confidence)
                    }
                }
                "8" -> fields += Field(FieldType.CARD_NUMBER, value, confidence, digitsStatus(value))
                "9" -> fields += Field(FieldType.CARD_EXPIRATION_DATE, value, confidence, dateStatus(value, config.minExpirationYear, config.maxExpirationYear))
            }
        }
        if (fields.isEmpty()) return EuropeanHealthInsuranceCardRecognitionResult(emptyList(), RecognitionStatus.FAILED_DETECTION)
        country?.let { fields += it }
        val complete = FieldType.values().all { type -> fields.any { it.type == type } }
        val valid = fields.none { it.validationStatus == ValidationStatus.FAILURE }
        return EuropeanHealthInsuranceCardRecognitionResult(
            fields,
            if (complete && valid) RecognitionStatus.SUCCESS else RecognitionStatus.INCOMPLETE_VALIDATION
        )
    }

    /** The issuing country's code, a word of its own on the card (Greece also as EL). */
    private fun countryIn(text: String, confidence: Double): Field? {
        val code = text.split(' ').firstOrNull { it in COUNTRIES } ?: return null
        val accepted = config.allowedCountries.isEmpty() || COUNTRIES.getValue(code) in config.allowedCountries
        return Field(FieldType.COUNTRY, code, confidence, if (accepted) ValidationStatus.SUCCESS else ValidationStatus.FAILURE)
    }

    private fun dateStatus(value: String, minYear: Int, maxYear: Int): ValidationStatus {
        val parts = DATE.matchEntire(value)?.groupValues ?: return ValidationStatus.FAILURE
        val date = runCatching { LocalDate.of(parts[3].toInt(), parts[2].toInt(), parts[1].toInt()) }.getOrNull()
        return if (date != null && date.year in minYear..maxYear) ValidationStatus.SUCCESS else ValidationStatus.FAILURE
    }

    private fun digitsStatus(value: String) =
        if (value.isNotEmpty() && value.all { it.isDigit() }) ValidationStatus.SUCCESS else ValidationStatus.FAILURE

    companion object {
        private val NUMBERED = Regex("([3-9])\\s*[.,:]\\s*(.+)")
        private val DATE = Regex("(\\d{2})[./](\\d{2})[./](\\d{4})")
        private val COUNTRIES = mapOf(
            "AT" to EuropeanHealthInsuranceCardIssuingCountry.AUSTRIA,
            "BE" to EuropeanHealthInsuranceCardIssuingCountry.BELGIUM,
            "BG" to EuropeanHealthInsuranceCardIssuingCountry.BULGARIA,
            "HR" to EuropeanHealthInsuranceCardIssuingCountry.CROATIA,
            "CY" to EuropeanHealthInsuranceCardIssuingCountry.CYPRUS,
            "CZ" to EuropeanHealthInsuranceCardIssuingCountry.CZECH_REPUBLIC,
            "DK" to EuropeanHealthInsuranceCardIssuingCountry.DENMARK,
            "EE" to EuropeanHealthInsuranceCardIssuingCountry.ESTONIA,
            "FI" to EuropeanHealthInsuranceCardIssuingCountry.FINLAND,
            "FR" to EuropeanHealthInsuranceCardIssuingCountry.FRANCE,
            "DE" to EuropeanHealthInsuranceCardIssuingCountry.GERMANY,
            "GR" to EuropeanHealthInsuranceCardIssuingCountry.GREECE,
            "EL" to EuropeanHealthInsuranceCardIssuingCountry.GREECE,
            "HU" to EuropeanHealthInsuranceCardIssuingCountry.HUNGARY,
            "IE" to EuropeanHealthInsuranceCardIssuingCountry.IRELAND,
            "IT" to EuropeanHealthInsuranceCardIssuingCountry.ITALY,
            "LV" to EuropeanHealthInsuranceCardIssuingCountry.LATVIA,
            "LT" to EuropeanHealthInsuranceCardIssuingCountry.LITHUANIA,
            "LU" to EuropeanHealthInsuranceCardIssuingCountry.LUXEMBOURG,
            "MT" to EuropeanHealthInsuranceCardIssuingCountry.MALTA,
            "NL" to EuropeanHealthInsuranceCardIssuingCountry.NETHERLANDS,
            "PL" to EuropeanHealthInsuranceCardIssuingCountry.POLAND,
            "PT" to EuropeanHealthInsuranceCardIssuingCountry.PORTUGAL,
            "RO" to EuropeanHealthInsuranceCardIssuingCountry.ROMANIA,
            "SK" to EuropeanHealthInsuranceCardIssuingCountry.SLOVAKIA,
            "SI" to EuropeanHealthInsuranceCardIssuingCountry.SLOVENIA,
            "ES" to EuropeanHealthInsuranceCardIssuingCountry.SPAIN,
            "SE" to EuropeanHealthInsuranceCardIssuingCountry.SWEDEN,
            "CH" to EuropeanHealthInsuranceCardIssuingCountry.SWITZERLAND,
        )
    }
}
