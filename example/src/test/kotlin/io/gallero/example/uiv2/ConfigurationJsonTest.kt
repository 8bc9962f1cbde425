/*
 * Checks that screen configuration objects survive a round trip through JSON. Each test serializes
 * with toJson, reparses the text with org.json and rebuilds the object through its JSON-taking
 * constructor, then compares the two with equals. In the view-finder case the base type's map
 * constructor must pick the concrete subtype from the serialized data alone. The permission-screen
 * case also checks one nested field's serialized form, and that clone gives an object whose nested
 * parts are separate from the original's.
 */
package io.gallero.example.uiv2

import io.gallero.common.toMap
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayGeneralConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.BaseViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bridge hands screen configurations over as JSON; they must come back as they were sent. */
@RunWith(RobolectricTestRunner::class)
class ConfigurationJsonTest {

    @Test
    fun viewFinderKindsSurviveJsonByTheirTypeTag() {
        val permanent = PermanentViewFinderConfiguration(
            style = FinderStrokedStyle(GalleroColor("#FF0000", false), 3.0, 4.0),
            aspectRatio = AspectRatio(4.0, 3.0),
            preferredHeight = 120.0,
        )
        val hidden = ViewFinderConfiguration(visible = false, overlayColor = GalleroColor("#00000080", false))

        // Each value becomes text and is parsed again, so only what toJson writes reaches the
        // rebuilt object. The base constructor gets a plain map from toMap and must return the
        // matching subclass, or the list comparison below fails.
        val back = listOf(permanent, hidden).map { BaseViewFinderConfiguration(JSONObject(it.toJson().toString()).toMap()) }

        assertEquals(listOf<BaseViewFinderConfiguration>(permanent, hidden), back)
    }

    @Test
    fun changedCameraPermissionScreenComesBackFromJson() {
        val screen = CameraPermissionScreen(enableCameraTitle = StyledText(text = "?title", color = GalleroColor("#33445566", false)))
        // Changed after construction, so the round trip covers a mutated nested object and not
        // only constructor values.
        screen.closeButton.text = "Later"

        val json = screen.toJson()
        val back = CameraPermissionScreen(JSONObject(json.toString()))

        assertEquals(screen, back)
        // The nested colour is serialized as the same hex text it was built with.
        assertEquals("#33445566", json.getJSONObject("enableCameraTitle").getString("color"))
        // a copy is independent of its original
        val copy = screen.clone()
        // If the clone shared closeButton with the original, this write would reach the original
        // and the next assertion would fail.
        copy.closeButton.text = "Now"
        assertTrue(screen.closeButton.text == "Later")
    }

    @Test
    fun arOverlayConfigurationComesBackFromJson() {
        val overlay = ArOverlayGeneralConfiguration(visible = true, barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW)
        // The nested polygon is changed in place after construction, so this nested mutable state
        // must be serialized too.
        overlay.polygon.selected = PolygonStyle(strokeWidth = 7.0)
        overlay.polygon.visible = false

        val back = ArOverlayGeneralConfiguration(JSONObject(overlay.toJson().toString()))

        assertEquals(overlay, back)
    }
}
