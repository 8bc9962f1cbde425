/*
 * Checks that each document screen's fromJson turns JSON fields into the key-value map exposed by
 * cameraConfiguration or editPolygonConfiguration. The checks cover renamed keys, converted values
 * and which keys appear at all.
 */
package io.gallero.example.ui

import android.graphics.PointF
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationParams
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bridge's path for the document screens: JSON configuration → the map the screen reads. */
@RunWith(RobolectricTestRunner::class)
class DocumentScreensConfigurationTest {

    @Test
    fun documentScannerJsonMapsFilterSizeRatiosAndCounterFormat() {
        // trimMargin strips each line up to its |, leaving plain JSON.
        val config = DocumentScannerConfiguration.fromJson(
            """{"cameraModule":"FRONT","defaultPageFilter":"ImageFilterTypeGray",
               |"documentImageSizeLimit":{"width":800.0,"height":600.0},
               |"requiredAspectRatios":[{"width":21.0,"height":29.7}],
               |"pageCounterButtonTitle":"%li pages"}""".trimMargin()
        ).cameraConfiguration

        assertEquals(CameraModule.FRONT, config["cameraModule"])
        // The JSON filter name ImageFilterTypeGray maps to ImageFilterType.GRAYSCALE under the key
        // imageFilterType.
        assertEquals(ImageFilterType.GRAYSCALE, config["imageFilterType"])
        // Width and height arrive as the doubles 800.0 and 600.0 and are stored as the integer
        // Size(800, 600).
        assertEquals(PageStorageProcessor.Configuration.Size(800, 600), config["documentImageSizeLimit"])
        assertEquals(arrayListOf(AspectRatio(21.0, 29.7)), config["requiredAspectRatios"])
        // Both key and value differ from the JSON: the key gains a capital P and %li is rewritten
        // to %d.
        assertEquals("%d pages", config["PageCounterButtonTitle"])
        // Exactly the five given fields: no default entries are added to the map.
        assertEquals(5, config.size)
    }

    @Test
    fun finderDocumentScannerJsonMapsFinderRatioAndSizeLimit() {
        val config = FinderDocumentScannerConfiguration.fromJson(
            """{"finderAspectRatio":{"width":3.0,"height":4.0},
               |"documentImageSizeLimit":{"width":1000.0,"height":500.0}}""".trimMargin()
        ).cameraConfiguration

        assertEquals(AspectRatio(3.0, 4.0), config["finderAspectRatio"])
        assertEquals(PageStorageProcessor.Configuration.Size(1000, 500), config["documentImageSizeLimit"])
    }

    @Test
    fun finderDocumentScannerJsonKeepsTheOffCenterAndTooNoisyHintsApart() {
        val config = FinderDocumentScannerConfiguration.fromJson(
            """{"textHintTooNoisy":"Too noisy","textHintOffCenter":"Center it"}"""
        ).cameraConfiguration

        // Read through the enum keys, so the two hints must land under two different keys.
        assertEquals("Too noisy", config[FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key])
        assertEquals("Center it", config[FinderDocumentScannerConfigurationParams.TEXT_HINT_OFF_CENTER.key])
    }

    @Test
    fun croppingJsonKeepsThePageAndAddsTheGivenOptions() {
        val page = Page(polygon = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f)))
        val config = CroppingConfiguration.fromJson(
            page, """{"hintTitle":"Crop it","swapTopBottomButtons":true,"polygonLineWidth":3.7}"""
        ).editPolygonConfiguration

        // assertSame: the map holds the very page object passed in.
        assertSame(page, config["page"])
        // The key is HintTitle with a capital H, though the JSON field is hintTitle.
        assertEquals("Crop it", config["HintTitle"])
        assertEquals(true, config["swapTopBottomButtons"])
        // 3.7 becomes the Int 3, so the line width is truncated, not rounded.
        assertEquals(3, config["polygonLineWidth"])
        // The page plus the three given options.
        assertEquals(4, config.size)
    }
}
