/*
 * Initializes the licence manager with a null licence, then asks GalleroSDK for its recognizers
 * and checks what it hands out under that licence. Each of the six factories in the list returns a
 * Success with data. The health insurance card factory returns a scanner that recognizes nothing,
 * and the text pattern scanner still reads rendered text.
 */
package io.gallero.example.recognizers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app reaches the recognizers through GalleroSDK's factories. */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkRecognizersTest {
    @Test
    fun sdkHandsOutEachRecognizer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SapSingleton.initializeSapManager(app, null)
        val sdk = GalleroSDK(app)
        listOf(
            sdk.createMrzScanner(),
            sdk.createCheckScanner(),
            sdk.createCreditCardScanner(),
            sdk.createVinScanner(),
            sdk.createMedicalCertificateScanner(),
            sdk.createDocumentDataExtractor(),
        ).forEach { assertTrue(it.toString(), it is Result.Success && it.data != null) }
        // the refused licence gives the health insurance card stub, which recognizes nothing
        assertNull(sdk.createHealthInsuranceCardScanner().recognizeBitmap(Rendered.bitmap(listOf("ABC")), 0))

        val text = sdk.createTextPatternScanner().getOrThrow()
        // The text pattern scanner reads text even under the null licence.
        assertEquals("HELLO 2024", text.run(Rendered.image("HELLO 2024")).getOrThrow().rawText)
    }
}
