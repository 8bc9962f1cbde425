/*
 * Runs the generic text recognizer on an NV21 frame of one text line and checks its raw text, word
 * boxes and pattern validation, first as a match of the whole line and then as a substring match;
 * the file suppression lets the test construct the recognizer's internal class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.example.documentdata

import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenericTextRecognizerTest {
    @Test
    fun lineIsReadAndCheckedAgainstThePattern() {
        // the DI module builds this internal recognizer; the test stands in its place
        val recognizer = DefaultGenericTextRecognizer(blobManager())
        val frame = Nv21Frame(listOf("METER 4711 0815"))
        recognizer.setValidator("METER \\d{4} \\d{4}")
        // With one required equal frame, the first scan already gives a result to check.
        recognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult = 1
        val result = recognizer.scanNv21(frame.nv21, frame.width, frame.height)!!
        assertEquals("METER 4711 0815", result.rawText)
        assertEquals(listOf("METER", "4711", "0815"), result.wordBoxes.map { it.word })
        assertTrue(result.validationSuccessful)

        // A four-digit pattern can't match the whole line, so validation fails until
        // matchSubstringForPattern lets it match part of the text.
        recognizer.setValidator("\\d{4}")
        assertFalse(recognizer.scanNv21(frame.nv21, frame.width, frame.height)!!.validationSuccessful)
        recognizer.matchSubstringForPattern = true
        assertTrue(recognizer.scanNv21(frame.nv21, frame.width, frame.height)!!.validationSuccessful)
    }
}
