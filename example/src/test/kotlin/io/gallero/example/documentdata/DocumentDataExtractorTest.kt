/*
 * Runs the document data extractor directly on rendered images: typed fields from an ID card front
 * and a passport page, verification across documents, the blank image and result cloning. Each
 * test builds its extractor through the factory and unwraps every Result with getOrThrow, so an
 * error result fails the test before any field is compared. Fields are read through typed wrappers
 * over the generic document.
 */
package io.gallero.example.documentdata

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractorCommonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorFactory
import io.gallero.sdk.documentdata.DocumentVerificationStatus
import io.gallero.sdk.documentdata.ValueConsistency
import io.gallero.sdk.documentdata.entity.DeIdCardFront
import io.gallero.sdk.documentdata.entity.DePassport
import io.gallero.sdk.genericdocument.FieldValidationStatus
import io.gallero.sdk.genericdocument.OcrResult
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentDataExtractorTest {
    /**
     * The image is 120 pixels tall plus 90 per line, matching the baseline step, so the two
     * passport lines give 1500 by 300; mono switches the typeface to monospace, which the passport
     * tests use for the MRZ.
     */
    private fun render(lines: List<String>, mono: Boolean = false): ImageRef {
        val bitmap = Bitmap.createBitmap(1500, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint().apply {
            color = Color.BLACK; textSize = 52f; isAntiAlias = true
            typeface = if (mono) Typeface.MONOSPACE else Typeface.SANS_SERIF
        }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 110f + 90 * i, paint) }
        return ImageRef.fromBitmap(bitmap)
    }

    /**
     * Two 44-character MRZ lines, where < is the filler; in the first line a double filler
     * separates the surname from the given names, and a single filler between given names comes
     * back as a space.
     */
    private val passportPage = listOf(
        "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
        "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
    )

    /**
     * With no types the default configuration is used; otherwise one common-configuration element
     * lists the given types, and a failed creation throws from getOrThrow.
     */
    private fun extractor(vararg types: String) = DocumentDataExtractorFactory().create(
        if (types.isEmpty()) DocumentDataExtractorConfiguration()
        else DocumentDataExtractorConfiguration(configurations = listOf(DocumentDataExtractorCommonConfiguration(types.toList())))
    ).getOrThrow()

    @Test
    fun idCardFrontGivesItsFields() {
        val image = render(listOf("IDENTITY CARD", "Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983", "Nationality: DEUTSCH"))
        val result = extractor().run(image).getOrThrow()
        assertEquals(DocumentDataExtractionStatus.SUCCESS, result.status)
        val card = DeIdCardFront(result.document!!)
        assertEquals("MUSTERMANN", card.surname.value.text)
        assertEquals("ERIKA", card.givenNames.value.text)
        assertEquals("12.08.1983", card.birthDate.value.text)
        assertEquals("DEUTSCH", card.nationality.value.text)
    }

    @Test
    fun passportPageIsReadFromItsMrz() {
        val result = extractor().run(render(passportPage, mono = true)).getOrThrow()
        assertEquals(DocumentDataExtractionStatus.SUCCESS, result.status)
        val passport = DePassport(result.document!!)
        assertEquals("ERIKSSON", passport.surname.value.text)
        assertEquals("ANNA MARIA", passport.givenNames.value.text)
        // The MRZ stores the birth date as two-digit year, month and day; the wrapper is expected
        // to give it as day.month.four-digit year.
        assertEquals("12.08.1974", passport.birthDate.value.text)
        // The document number is the first nine characters of the second MRZ line, and VALID means
        // the check digit after it was accepted.
        assertEquals("L898902C3", passport.mrz.documentNumber!!.value.text)
        assertEquals(FieldValidationStatus.VALID, passport.mrz.documentNumber!!.validationStatus)
    }

    @Test
    fun verificationFindsPartsThatDisagree() {
        val extractor = extractor()
        val passport = extractor.run(render(passportPage, mono = true)).getOrThrow().document!!
        assertEquals(DocumentVerificationStatus.OK, extractor.verifyDocument(listOf(passport)).getOrThrow().overallVerificationStatus)

        // copy replaces only the surname field's value and keeps every other field, so the two
        // documents differ in that one place.
        val other = passport.copy(fields = passport.fields.map {
            if (it.type.name == DePassport.FieldNames.SURNAME) it.copy(value = OcrResult("MUSTERMANN", 0.9)) else it
        })
        val report = extractor.verifyDocument(listOf(passport, other)).getOrThrow()
        assertEquals(DocumentVerificationStatus.INVALID, report.overallVerificationStatus)
        assertEquals(ValueConsistency.INCONSISTENT, report.consistencyVerificationReport.overallConsistency)
    }

    @Test
    fun emptyImageGivesNoDocument() {
        // A white bitmap holds no text, so run still returns a success Result, but its status is
        // ERROR_NOTHING_FOUND and its document is null.
        val blank = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val result = extractor().run(ImageRef.fromBitmap(blank)).getOrThrow()
        assertEquals(DocumentDataExtractionStatus.ERROR_NOTHING_FOUND, result.status)
        assertNull(result.document)
    }

    @Test
    fun cloneKeepsItsCroppedImageWhenTheOriginalCloses() {
        val blank = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val result = extractor().run(ImageRef.fromBitmap(blank)).getOrThrow().copy(croppedImage = ImageRef.fromBitmap(blank))
        val clone = result.clone()
        // The original is closed before the clone is read, so the width check holds only if the
        // clone's cropped image stays usable on its own.
        result.close()
        assertEquals(600, clone.croppedImage!!.info().getOrThrow().width)
        clone.close()
    }
}
