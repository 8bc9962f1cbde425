package io.gallero.example.recognizers

import io.gallero.sdk.textpattern.ContentValidationCallback
import io.gallero.sdk.textpattern.CustomContentValidator
import io.gallero.sdk.textpattern.PatternContentValidator
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextPatternScannerTest {
    @Test
    fun scannerReadsARenderedTextLine() {
        val scanner = TextPatternScannerFactory().create().getOrThrow()
        val result = scanner.run(Rendered.image("HELLO 2024")).getOrThrow()
        assertEquals("HELLO 2024", result.rawText)
        assertTrue(result.validationSuccessful)
        assertEquals(listOf("HELLO", "2024"), result.wordBoxes.map { it.text })

        val nothing = scanner.run(Rendered.blank()).getOrThrow()
        assertEquals("", nothing.rawText)
        assertFalse(nothing.validationSuccessful)
    }

    @Test
    fun validatorsPickAndCleanTheLine() {
        val image = Rendered.image("ORDER 12", "AB-1234")
        val pattern = TextPatternScannerFactory().create(
            TextPatternScannerConfiguration(validator = PatternContentValidator(pattern = "[A-Z]{2}-[0-9]{4}"))
        ).getOrThrow()
        assertEquals("AB-1234", pattern.run(image).getOrThrow().rawText)

        val digitsOnly = object : ContentValidationCallback {
            override fun validate(text: String) = text.length == 4
            override fun clean(rawText: String) = rawText.filter { it.isDigit() }
        }
        val custom = TextPatternScannerFactory().create(
            TextPatternScannerConfiguration(validator = CustomContentValidator(callback = digitsOnly))
        ).getOrThrow()
        val cleaned = custom.run(image).getOrThrow()
        assertEquals("1234", cleaned.rawText)
        assertTrue(cleaned.validationSuccessful)

        val none = TextPatternScannerFactory().create(
            TextPatternScannerConfiguration(validator = PatternContentValidator(pattern = "[0-9]{6}"))
        ).getOrThrow()
        assertFalse(none.run(image).getOrThrow().validationSuccessful)
    }
}
