/*
 * Parses screen configurations from JSON and checks the configuration map each one yields. The VIN
 * case shows values that are renamed, converted or dropped on the way. The text-data case shows
 * that only the given fields appear.
 */
package io.gallero.example.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bridge's path: a screen's JSON configuration → the SDK configuration map the screen reads. */
@RunWith(RobolectricTestRunner::class)
class ScreenConfigurationFromJsonTest {

    @Test
    fun vinScannerJsonMapsCameraAndFinderSettingsToTheirKeys() {
        val config = VinScannerConfiguration.fromJson(
            """{"cameraModule":"BACK_WIDEST","cameraPreviewMode":"FIT_IN","aspectRatio":{"width":4.0,"height":1.0},
               |"orientationLockMode":"NONE","replaceCancelButtonWithIcon":false,"finderLineWidth":2.9}""".trimMargin()
        ).vinScannerConfig

        // The JSON asks for BACK_WIDEST, yet the map holds CameraModule.BACK.
        assertEquals(CameraModule.BACK, config["cameraModule"])
        assertEquals(CameraPreviewMode.FIT_IN, config["cameraPreviewMode"])
        // The JSON key aspectRatio ends up under finderAspectRatio, as an AspectRatio of 4.0 by
        // 1.0.
        assertEquals(AspectRatio(4.0, 1.0), config["finderAspectRatio"])
        // 2.9 comes back as the integer 2, so the line width is truncated rather than rounded.
        assertEquals(2, config["finderLineWidth"])
        // orientationLockMode NONE and replaceCancelButtonWithIcon false both leave no entry in
        // the map.
        assertFalse(config.containsKey("orientationLockMode"))
        assertFalse(config.containsKey("cancelButtonIcon"))
    }

    @Test
    fun textDataScannerJsonMapsOnlyTheGivenFields() {
        val config = TextDataScannerConfiguration.fromJson(
            """{"cameraModule":"FRONT","flashEnabled":true,"cancelButtonTitle":"Back"}"""
        ).dataScannerConfiguration

        assertEquals(CameraModule.FRONT, config["cameraModule"])
        assertEquals(true, config["flashEnabled"])
        assertEquals("Back", config["cancelButtonTitle"])
        // Three JSON fields give exactly three entries, so no defaults are added for the other
        // settings.
        assertEquals(3, config.size)
    }
}
