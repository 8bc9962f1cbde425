/*
 * Checks the kmp layer's JSON bridging in four directions. A kotlinx JsonObject is turned into
 * plain Kotlin maps and lists. A configuration element written with toJson is read back through
 * its polymorphic element type, and kmp image load options are read by the native class through an
 * org.json JSONObject. Screen results are round-tripped through their JSON strings, and each test
 * compares what comes back by equality or field by field.
 */
package io.gallero.example.kmp

import io.gallero.sdk.kmp.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractorConfigurationElement
import io.gallero.sdk.kmp.documentdata.GlareDetectionConfiguration
import io.gallero.sdk.kmp.geometry.Rect
import io.gallero.sdk.kmp.image.BasicImageLoadOptions
import io.gallero.sdk.kmp.image.CanvasColor
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The kmp layer's JSON: kotlinx objects to maps, configurations read back by type and by the native side. */
@RunWith(RobolectricTestRunner::class)
class KmpJsonTest {

    @Test
    fun fromJsonObjectMapsNestedObjectsArraysNullsAndNumbers() {
        val json = Json.parseToJsonElement(
            """{"a":{"b":[1,2.5,null,"x",true,{"c":null}]},"big":5000000000,"n":null,"s":"7"}"""
        ).jsonObject

        val map = json.fromJsonObject()

        // Whole numbers come back as Int (1) and fractions as Double (2.5); nulls inside arrays
        // and nested objects stay as null entries.
        assertEquals(mapOf("b" to listOf(1, 2.5, null, "x", true, mapOf("c" to null))), map["a"])
        // 5000000000 is above Int.MAX_VALUE (2147483647), so it must come back as a Long.
        assertEquals(5000000000L, map["big"])
        // A key whose value is null stays in the map; map["n"] alone could not tell it from a
        // missing key.
        assertTrue(map.containsKey("n"))
        assertEquals(null, map["n"])
        // A quoted number stays a String.
        assertEquals("7", map["s"])
    }

    @Test
    fun configurationElementComesBackAsItsOwnTypeFromItsJson() {
        // toJson takes a ToJsonConfiguration, here the one default_ returns.
        val json = GlareDetectionConfiguration(glareDetectionThreshold = 0.8).toJson(
            io.gallero.sdk.kmp.common.ToJsonConfiguration.default_()
        )

        // The element type is built from the map form of that JSON and picks the concrete subtype
        // itself: equality with a plain GlareDetectionConfiguration shows it did, and _type names
        // that subtype.
        val element = DocumentDataExtractorConfigurationElement(fromJsonObject(json))

        assertEquals(GlareDetectionConfiguration(0.8), element)
        assertEquals("GlareDetectionConfiguration", element._type)
    }

    @Test
    fun nativeLoadOptionsReadTheKmpCropRectAndCanvasColor() {
        val options = BasicImageLoadOptions(cropRect = Rect(10, 20, 110, 70), canvasColor = CanvasColor.BLACK)

        // The kmp options go out as kotlinx JSON, are turned into an org.json JSONObject, and the
        // native BasicImageLoadOptions reads them from that.
        val native = io.gallero.sdk.image.BasicImageLoadOptions(options.toJson().toJSONObject())

        // Left, top, right and bottom (10, 20, 110, 70) map one to one onto android.graphics.Rect.
        assertEquals(android.graphics.Rect(10, 20, 110, 70), native.cropRect)
        // The native canvas colour is its own type, so only its name is compared.
        assertEquals("BLACK", native.canvasColor.name)
    }

    @Test
    fun screenResultsWrittenWithoutImagesAreReadBack() {
        // With serializeImages off, results whose optional parts are null round-trip through
        // toJsonString and fromJson to equal objects.
        val noImages = io.gallero.sdk.kmp.common.ToJsonConfiguration(serializeImages = false)
        val extracted = DocumentDataExtractorUiResult(DocumentDataExtractionStatus.OK, null, null)
        val check = CheckScannerUiResult(CheckMagneticInkStripScanningStatus.SUCCESS, null, null)

        assertEquals(extracted, DocumentDataExtractorUiResult.fromJson(extracted.toJsonString(noImages)))
        assertEquals(check, CheckScannerUiResult.fromJson(check.toJsonString(noImages)))
    }
}
