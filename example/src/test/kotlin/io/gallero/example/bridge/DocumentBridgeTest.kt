/*
 * Runs the document bridge's private steps directly, after the Before hook has initialised the SDK
 * through SBDSetupOperations. The data helper calls a step through behindTheCheck and waits for
 * the reply. It fails on any rejection or on a non-OK status, and otherwise returns the reply's
 * data field. Each test casts that field to the JSON shape it checks: detected corners,
 * stored-document operations, a TIFF file URI, MRZ, check, card and ID data, or PDF page image
 * URIs. taskBehindTheCheck instead builds a recognizer command's nested task by reflection and
 * runs it; the EHIC and generic document tests use it.
 */
package io.gallero.example.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.net.Uri
import android.util.Base64
import io.gallero.example.documents.paperOnDesk
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk_wrapper.document.operations.doc_detection.SBDDocumentDetection
import io.gallero.sdk_wrapper.document.operations.pdf_extraction.SBDExtractFromPdf
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.document.operations.document.SBDDocument
import io.gallero.sdk_wrapper.document.operations.ocr.SBDOcr
import io.gallero.sdk_wrapper.document.operations.recognizers.check.SBDCheckRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.credit_card.SBDCreditCardRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor.SBDDocDataExtractorRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.ehic.SBDEhicRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.generic_doc.SBDGenericDocRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.mrz.SBDMrzRecognizer
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.document.operations.tif.SBDTiff
import io.gallero.stubs.ImagePool
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import kotlin.math.abs

/** The document bridge's entries, each run from just behind SBWrapper.runFunction's licence check. */
@RunWith(RobolectricTestRunner::class)
class DocumentBridgeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initializeTheBridge() {
        // Waiting for the initialisation reply keeps the steps below from running before the SDK
        // is set up.
        RecordingDelegate().also { SBDSetupOperations.initializeSdk(app, JSONObject(), it) }.awaitReply()
    }

    /**
     * The image travels as a base64 PNG in the buffer field.
     */
    private fun image(bitmap: Bitmap): JSONObject = JSONObject().put("buffer", ByteArrayOutputStream().use {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
    })

    /** What the plug-in's promise resolves with (fails with the rejection, if any). */
    private fun data(target: Any, step: String, args: JSONObject, vararg more: Any): Any? {
        val delegate = RecordingDelegate()
        // The delegate goes right after args and before any extra values, so every step called
        // through data must take its parameters in that order.
        behindTheCheck(target, step, args, delegate, *more)
        delegate.awaitReply()
        assertTrue("rejected: ${delegate.rejected}", delegate.rejected.isEmpty())
        // opt returns null when the reply has no data field, so callers cast only where they
        // expect one.
        return delegate.resolved.single().also { assertEquals("OK", it.getString("status")) }.opt("data")
    }

    @Test
    fun detectsTheDocumentOnThePluginsImage() {
        // The corners are listed clockwise from the top left. Each detected point must lie within
        // 6 px in both x and y of the corner at the same index, so the order of the points
        // matters.
        val corners = listOf(PointF(60f, 40f), PointF(340f, 50f), PointF(330f, 260f), PointF(70f, 250f))
        val args = JSONObject().put("image", image(paperOnDesk(400, 300, corners)))

        val result = (data(SBDDocumentDetection, "deserializeAndScanImage", args) as JSONObject).getJSONObject("detectionResult")

        assertEquals("OK", result.getString("status"))
        val points = result.getJSONArray("points")
        corners.forEachIndexed { i, corner ->
            val point = points.getJSONObject(i)
            assertTrue("corner $i: $point", abs(point.getDouble("x") - corner.x) < 6 && abs(point.getDouble("y") - corner.y) < 6)
        }
    }

    @Test
    fun aStoredDocumentIsFoundLoadedReorderedClonedTrimmedAndDeleted() {
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            listOf(Color.RED, Color.GREEN).forEach { addPage(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(it) }) }
            saveSync().getOrThrow()
        }
        val uuid = JSONObject().put("documentUuid", document.uuid)
        // Page uuids come back in the order the pages were added: red, then green.
        val (first, second) = document.pages.map { it.uuid }
        fun pageIds(json: Any?) = (json as JSONObject).getJSONArray("pages").let { pages -> (0 until pages.length()).map { pages.getJSONObject(it).getString("uuid") } }

        assertEquals(true, data(SBDDocument, "dispatchExists", uuid))
        assertEquals(listOf(first, second), pageIds(data(SBDDocument, "dispatchLoad", uuid)))
        // The uuid JSON is copied through toString so that put does not change the shared object.
        // Moving index 0 to 1 swaps the pages, giving second then first.
        assertEquals(listOf(second, first), pageIds(data(SBDDocument, "dispatchMovePage", JSONObject(uuid.toString()).put("fromIndex", 0).put("toIndex", 1))))
        val clone = data(SBDDocument, "dispatchClone", uuid) as JSONObject
        assertNotEquals(document.uuid, clone.getString("uuid"))
        assertEquals(2, clone.getJSONArray("pages").length())
        // After the move, removing the second page's uuid leaves only the first.
        assertEquals(listOf(first), pageIds(data(SBDDocument, "dispatchRemovePages", JSONObject(uuid.toString()).put("pageUuids", JSONArray().put(second)))))

        // The delete reply's data is not checked; the follow-up exists call must then report
        // false.
        data(SBDDocument, "dispatchDelete", uuid)
        assertEquals(false, data(SBDDocument, "dispatchExists", uuid))
    }

    @Test
    fun writesTheTiffOfThePluginsImages() {
        val images = JSONArray().put(image(Rendered.bitmap(listOf("PAGE ONE")))).put(image(Rendered.bitmap(listOf("PAGE TWO"))))

        val uri = data(SBDTiff, "parseAndGenerateTiff", JSONObject().put("images", images)) as String

        // The first four bytes must be a TIFF header: "II" or "MM" for the byte order, followed by
        // 42 in that byte order.
        val header = File(URI(uri)).readBytes().take(4).map { it.toInt().toChar() }.joinToString("")
        assertTrue(header, header == "II*\u0000" || header == "MM\u0000*")
    }

    @Test
    fun readsTheMrzOnThePluginsImage() {
        // Two MRZ lines are drawn at text size 40; only the start of the raw MRZ is compared.
        val passport = Rendered.bitmap(listOf("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10"), textSize = 40f)

        val result = data(SBDMrzRecognizer, "dispatchRecognition", JSONObject().put("image", image(passport))) as JSONObject

        assertTrue(result.getBoolean("success"))
        assertTrue(result.toString(), result.getString("rawMRZ").startsWith("P<UTOERIKSSON<<ANNA<MARIA"))
    }

    @Test
    fun readsTheCheckOnThePluginsImage() {
        val check = Rendered.bitmap(listOf("A021000021A 123456789C 1001"))

        // The check JSON must contain the nine digits that sit between the two A marks of the
        // drawn line.
        val result = data(SBDCheckRecognizer, "dispatchCheckRecognition", JSONObject().put("image", image(check))) as JSONObject

        assertEquals("SUCCESS", result.getString("status"))
        assertTrue(result.toString(), result.getJSONObject("check").toString().contains("021000021"))
    }

    @Test
    fun readsTheCreditCardOnThePluginsImage() {
        val card = Rendered.bitmap(listOf("4111 1111 1111 1111", "12/29", "JOHN SMITH"), typeface = Typeface.DEFAULT_BOLD)

        // The number is drawn with spaces, but the card JSON must contain it as 16 digits without
        // them.
        val result = data(SBDCreditCardRecognizer, "dispatchCreditCardRecognition", JSONObject().put("image", image(card))) as JSONObject

        assertEquals("SUCCESS", result.getString("scanningStatus"))
        assertTrue(result.toString(), result.getJSONObject("creditCard").toString().contains("4111111111111111"))
    }

    @Test
    fun anOcrRequestWhoseSecondImageCannotBeReadReleasesTheFirst() {
        // The second image is an empty JSON object, which cannot be read. The step rejects once,
        // and the pool must return to its earlier size, which shows the first image was released.
        val before = ImagePool.size()
        val delegate = RecordingDelegate()
        val images = JSONArray().put(image(Rendered.bitmap(listOf("TEXT")))).put(JSONObject())

        behindTheCheck(SBDOcr, "recognizeImagesFromJson", JSONObject().put("images", images), delegate)

        assertEquals(1, delegate.awaitReply().rejected.size)
        assertEquals(before, ImagePool.size())
    }

    @Test
    fun writesThePagesOfThePluginsPdfAsImages() {
        val pdf = File(app.cacheDir, "plugin.pdf")
        // Two pages of 200 by 100 points are saved to the cache directory.
        PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage(PDRectangle(200f, 100f))) }; doc.save(pdf) }
        val args = JSONObject().put("pdfFileUri", Uri.fromFile(pdf).toString())

        val uris = data(SBExtractFromPdf, "dispatchExtractImages", args, GalleroSDK(app).createPdfImagesExtractor()) as JSONArray

        assertEquals(2, uris.length())
        (0 until 2).forEach { assertEquals(400, BitmapFactory.decodeFile(File(URI(uris.getString(it))).path).width) }
    }

    @Test
    fun givesTheCallerThePagesOfALegacyPdf() {
        val pdf = File(app.cacheDir, "legacy.pdf")
        PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage(PDRectangle(200f, 100f))) }; doc.save(pdf) }

        // extractLegacyPages returns its pages directly, with no delegate involved.
        val pages = SBDExtractFromPdf.extractLegacyPages(JSONObject().put("pdfFileUri", Uri.fromFile(pdf).toString()))

        assertEquals(2, pages.size)
    }

    @Test
    fun extractsTheDataOfTheIdCardOnThePluginsImage() {
        val card = Rendered.bitmap(listOf("IDENTITY CARD", "Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983",
            "Nationality: DEUTSCH"), textSize = 52f, typeface = Typeface.SANS_SERIF)

        val result = data(SBDDocDataExtractorRecognizer, "dispatchDocDataExtractionRecognition", JSONObject().put("image", image(card))) as JSONObject

        assertEquals("SUCCESS", result.getString("status"))
        assertTrue(result.toString(), result.getJSONObject("document").toString().contains("MUSTERMANN"))
    }

    /** 182's recognizer commands run their task (a class local to the command) once the licence check has passed. */
    private fun taskBehindTheCheck(command: Any, task: String, vararg captured: Any): RecordingDelegate {
        val delegate = RecordingDelegate()
        val all = listOf(*captured, delegate)
        // The task class is named <command>$recognize$<task>. Of its constructors, the one chosen
        // has every parameter type matched by a captured value or the delegate, and among those
        // the one with the most parameters. Each parameter is then filled with the first value of
        // its type, so two captured values of one type cannot be told apart. The new instance is
        // cast to () -> Unit and called.
        val constructor = Class.forName("${command.javaClass.name}\$recognize\$$task").declaredConstructors
            .filter { it.parameterTypes.all { type -> all.any { value -> type.isInstance(value) } } }.maxBy { it.parameterCount }
        constructor.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (constructor.newInstance(*constructor.parameterTypes.map { type -> all.first { type.isInstance(it) } }.toTypedArray()) as () -> Unit)()
        return delegate.awaitReply()
    }

    private fun imageFile(bitmap: Bitmap): String =
        Uri.fromFile(File(app.cacheDir, "command.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }).toString()

    /** The SDK hands out its HIC scanner only with the licence feature: the refused licence's stand-in finds no card. */
    @Test
    fun theEhicCommandDecodesThePluginsImageAndRejectsWhenNoCardIsRecognized() {
        val uri = imageFile(Rendered.bitmap(listOf("3. MUSTERMANN", "4. ERIKA")))

        // The rejection message quotes the very URI handed to the task.
        val rejected = taskBehindTheCheck(SBDEhicRecognizer, "EhicRecognitionTask", uri).rejected.single()

        assertEquals("Cannot recognize EHIC on the given image: $uri", rejected.getString("message"))
    }

    @Test
    fun theGenericDocumentCommandSendsTheDocumentReadOnThePluginsImage() {
        val uri = imageFile(Rendered.bitmap(listOf("IDENTITY CARD", "Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983")))

        // The generic document task is given a JSON object holding imageFileUri, not the bare URI
        // string the EHIC task gets.
        val delegate = taskBehindTheCheck(SBDGenericDocRecognizer, "GenericDocRecognitionTask", JSONObject().put("imageFileUri", uri))

        assertTrue("rejected: ${delegate.rejected}", delegate.rejected.isEmpty())
        val result = delegate.resolved.single()
        assertEquals("Success", result.getString("recognitionStatus"))
        assertTrue(result.toString(), result.getJSONObject("document").toString().contains("MUSTERMANN"))
    }
}
