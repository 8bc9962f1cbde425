/*
 * Builds each kmp screen configuration with a few fields changed, serializes it with toJson,
 * converts that to an org.json JSONObject and hands it to the matching native configuration's
 * constructor. The asserts read the changed fields on the native object, showing they came through
 * the JSON. The MRZ and check screens take the styled top bar title; the VIN and text pattern
 * screens take a localized title string instead.
 */
package io.gallero.example.kmp

import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The kmp screen configurations reach the native screens as their scanner modules hand them on: through their JSON,
 * read by the native configuration (defaults included, so every nested kmp default must be readable natively).
 */
@RunWith(RobolectricTestRunner::class)
class KmpScreenConfigurationTest {

    /**
     * Shared by the screens whose top bar takes a StyledText; only its text is checked on the
     * native side.
     */
    private val title = StyledText(text = "Scan it", color = GalleroColor("#FF0000"))

    @Test
    fun screenConfigurationsReachTheNativeScreensThroughTheirJson() {
        // The kmp defaults are built first and changed inside apply, so every other value in the
        // JSON is a kmp default the native constructor must read.
        val mrz = io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration(
            MrzScannerScreenConfiguration().apply { topBar.title = title; introScreen.showAutomatically = true }.toJson().toJSONObject())
        assertEquals("Scan it", mrz.topBar.title.text)
        assertTrue(mrz.introScreen.showAutomatically)

        val check = io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration(
            CheckScannerScreenConfiguration().apply { topBar.title = title }.toJson().toJSONObject())
        assertEquals("Scan it", check.topBar.title.text)

        val vin = io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration(
            VinScannerScreenConfiguration().apply { localization.topBarTitle = "VIN here"; introScreen.showAutomatically = true }
                .toJson().toJSONObject())
        assertEquals("VIN here", vin.localization.topBarTitle)
        assertTrue(vin.introScreen.showAutomatically)

        val text = io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration(
            TextPatternScannerScreenConfiguration().apply { localization.topBarTitle = "Line here" }.toJson().toJSONObject())
        assertEquals("Line here", text.localization.topBarTitle)
    }
}
