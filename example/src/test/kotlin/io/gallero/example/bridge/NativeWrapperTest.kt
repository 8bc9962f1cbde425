/*
 * Holds NativeDelegate, which records native-wrapper replies, and two Robolectric suites.
 * NativeWrapperTest follows start-up: a call before initializeSdk is rejected as uninitialised,
 * and initialising without a key still resolves OK. After that, licence-checked operations reject
 * with the licence message. NativeWrapperOperationsTest initialises the wrapper before each test,
 * calls the operation objects directly with PNG files written to the cache directory, and reads
 * the produced files back by their URIs.
 */
package io.gallero.example.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import android.util.Base64
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.documents.paperOnDesk
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWCheckOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWDocumentOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWFilterOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWImageOperations
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWMRZOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWOCROperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWPageOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWPdfOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWStorageOperations
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URI
import javax.imageio.ImageIO
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFImageReadParam
import kotlin.math.abs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.zxing.BarcodeFormat as Z

/** A plug-in's delegate of the native wrapper: keeps what SBNWOperations resolves and rejects. */
internal class NativeDelegate : SBNWProxyDelegate {
    /**
     * Every reply is appended, so a test can use single() to check both the content and that
     * exactly one reply came.
     */
    val resolved = mutableListOf<Map<String, Any?>>()
    val rejected = mutableListOf<Map<String, Any>>()
    override fun didResolvePromise(result: Map<String, Any?>) { resolved += result }
    override fun didRejectPromise(error: Map<String, Any>) { rejected += error }
}

/** The native wrapper's start: set up from the plug-in's options, then its licence check before every operation. */
@RunWith(RobolectricTestRunner::class)
class NativeWrapperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun initializationReportsTheRefusedLicenceAndTheWrapperThenRefusesItsOperations() {
        // This call comes before initializeSdk, so the rejection is the not-initialised message,
        // not a licence error.
        val early = NativeDelegate().also { SBNWOperations.detectDocumentOnImage(mapOf("imageFileUri" to "file:///x.jpg"), it) }
        assertEquals("GalleroSDK is not initialized. You must initialize the Gallero SDK before usage.", early.rejected.single()["message"])

        // With no licence key the call still resolves with status OK. The missing key is reported
        // only in the result text.
        val init = NativeDelegate().also { SBNWOperations.initializeSdk(app, mapOf("loggingEnabled" to false), it) }
        assertEquals(mapOf("result" to "Gallero SDK initialized with invalid license key. No license key was provided.", "status" to "OK"),
            init.resolved.single())

        // The licence info resolves even though the licence is invalid, reporting it as not valid
        // with status FAILURE_NOT_SET.
        val licence = NativeDelegate().also { SBNWOperations.getLicenseInfo(it) }.resolved.single()
        assertEquals(false, licence["isLicenseValid"])
        assertEquals("FAILURE_NOT_SET", licence["licenseStatus"])

        // Three operations of different kinds all stop at the same licence check. Each rejects
        // once with the same map and never resolves.
        for (call in listOf<(SBNWProxyDelegate) -> Unit>(
            { SBNWOperations.detectDocumentOnImage(mapOf("imageFileUri" to "file:///x.jpg"), it) },
            { SBNWOperations.createPDF(mapOf(), it) },
            { SBNWOperations.cleanup(it) },
        )) {
            val delegate = NativeDelegate().also(call)
            assertTrue(delegate.resolved.isEmpty())
            assertEquals(mapOf("status" to "ERROR", "message" to "GalleroSDK license is not valid. No license key was provided."), delegate.rejected.single())
        }

        // the barcode call goes through the barcode bridge, whose own check now sees the SDK initialized
        val barcode = mutableListOf<JSONObject>()
        // This operation takes the bridge's JSON delegate, not an SBNWProxyDelegate. Both outcomes
        // go into one list, so single() shows that exactly one reply arrived.
        SBNWOperations.detectBarcodesOnImage(mapOf("imageFileUri" to "file:///x.jpg"), object : SBWrapperResultDelegate {
            override fun didResolvePromise(resultAsJSON: JSONObject) { barcode += resultAsJSON }
            override fun didRejectPromise(errorAsJSON: JSONObject) { barcode += errorAsJSON }
        })
        // Runs the main looper's pending tasks, so a reply posted there arrives before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The barcode bridge checks its own licence, so its message names the barcode SDK.
        assertTrue(barcode.single().toString(), barcode.single().getString("message").startsWith("Gallero Barcode SDK license is not valid."))
    }
}

/** The native wrapper's operation objects, each run from just behind SBNWOperations' licence check. */
@RunWith(RobolectricTestRunner::class)
class NativeWrapperOperationsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initializeTheWrapper() {
        SBNWOperations.initializeSdk(app, mapOf(), NativeDelegate())
    }

    private fun file(name: String, bitmap: Bitmap): String {
        val file = File(app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return "file://" + file.absolutePath
    }

    /**
     * Anything after '?' is dropped before the URI is built, because returned image URIs can carry
     * a query part that is not part of the file path.
     */
    private fun bitmapAt(uri: Any?): Bitmap = BitmapFactory.decodeFile(File(URI(uri.toString().substringBefore('?'))).path)

    /**
     * The corners of the paper on the 400x300 desk image, in pixels and clockwise from top left.
     * The detected polygon is compared against them.
     */
    private val corners = listOf(PointF(60f, 40f), PointF(340f, 50f), PointF(330f, 260f), PointF(70f, 250f))

    @Test
    fun detectsTheDocumentOnAnImageAndStoresItsCroppedImage() {
        val result = SBNWDocumentOperations.detectDocumentOnImage(mapOf("imageFileUri" to file("desk.png", paperOnDesk(400, 300, corners))))

        assertEquals("OK", result["detectionResult"])
        @Suppress("UNCHECKED_CAST") val polygon = result["polygon"] as List<Map<String, Float>>
        // The polygon is normalised to 0..1, so each point is scaled back by 400 and 300. For
        // example, the first point must be near (0.15, 0.133) to land within 6 px of (60, 40).
        corners.forEachIndexed { i, corner ->
            assertTrue("corner $i: ${polygon[i]}", abs(polygon[i].getValue("x") * 400 - corner.x) < 6 && abs(polygon[i].getValue("y") * 300 - corner.y) < 6)
        }
        val cropped = bitmapAt(result["documentImageFileUri"])
        // The edges span 260 to 280 px across and about 210 px down, so the straightened crop must
        // be within 15 px of 275x210.
        assertTrue("${cropped.width}x${cropped.height}", abs(cropped.width - 275) < 15 && abs(cropped.height - 210) < 15)

        // A missing imageFileUri throws SBSDKInvalidJSON at once rather than returning a failure
        // map.
        val missing = assertThrows(SBNWCommonExceptions.SBSDKInvalidJSON::class.java) { SBNWDocumentOperations.detectDocumentOnImage(mapOf()) }
        assertEquals("Missing required parameter 'imageFileUri'", missing.message)
    }

    @Test
    fun aPageIsCreatedDetectedRotatedGivenADocumentImageAndRemoved() {
        // The page's original image keeps the 400 px width of the source file.
        val page = SBNWPageOperations.createPage(file("page.png", paperOnDesk(400, 300, corners)), app)
        assertEquals(400, bitmapAt(page["originalImageFileUri"]).width)

        val detected = SBNWDocumentOperations.detectDocumentOnPage(page)
        assertEquals("OK", detected["detectionResult"])
        assertEquals(4, (detected["polygon"] as List<*>).size)
        assertTrue(File(URI(detected["documentImageFileUri"].toString().substringBefore('?'))).isFile)

        // rotatePage takes the page map returned by detection. One step turns the 400x300 original
        // so that it is 300 px wide.
        @Suppress("UNCHECKED_CAST")
        val rotated = SBNWPageOperations.rotatePage(detected as Map<String, Any>, 1)
        assertEquals(300, bitmapAt(rotated["originalImageFileUri"]).width)

        // setDocumentImage replaces the page's document image with the given 50x20 image, whatever
        // crop detection produced.
        val withImage = SBNWDocumentOperations.setDocumentImage(mapOf("page" to page, "imageFileUri" to file("red.png",
            Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })))
        assertEquals(50, bitmapAt(withImage["documentImageFileUri"]).width)

        // Only the page id is passed for removal, and removal also deletes the page's original
        // image file.
        val pageId = mapOf("pageId" to page["pageId"]!!)
        assertEquals(mapOf("operationResult" to "SUCCESS"), SBNWPageOperations.removePage(pageId))
        assertFalse(File(URI(page["originalImageFileUri"].toString().substringBefore('?'))).exists())
        // Here a missing pageId surfaces as SBSDKFunctionError, whose message contains the
        // missing-parameter text; detectDocumentOnImage above throws SBSDKInvalidJSON instead.
        val noId = assertThrows(SBNWCommonExceptions.SBSDKFunctionError::class.java) { SBNWPageOperations.removePage(mapOf()) }
        assertTrue(noId.message, noId.message!!.contains("Missing required parameter 'pageId'"))
    }

    @Test
    fun imagesAreRotatedFilteredAndReadBack() {
        val image = file("wide.png", Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 40)) })

        // A 90 degree turn swaps 80x40 into 40x80.
        val rotated = bitmapAt(SBNWImageOperations.rotateImage(mapOf("imageFileUri" to image, "degrees" to 90))["imageFileUri"])
        assertEquals(40 to 80, rotated.width to rotated.height)

        val gray = bitmapAt(SBNWFilterOperations.applyImageFilters(image, listOf(mapOf("_type" to "GrayscaleFilter")))["imageFileUri"])
        val pixel = gray.getPixel(40, 20)
        // The source pixel is strongly red (200, 40, 40). After the grayscale filter its channels
        // must be equal to within 4.
        assertTrue(Integer.toHexString(pixel), abs(Color.red(pixel) - Color.green(pixel)) < 4 && abs(Color.green(pixel) - Color.blue(pixel)) < 4)

        val base64 = SBNWImageOperations.getBase64ImageData(mapOf("imageFileUri" to image))["base64ImageData"] as String
        // The base64 text must decode into a complete image file of the original 80x40 size.
        val decoded = Base64.decode(base64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(80 to 40, decoded.width to decoded.height)
    }

    @Test
    fun writesTheTiffOfTheImages() {
        val images = listOf(file("one.png", Rendered.bitmap(listOf("PAGE ONE"))), file("two.png", Rendered.bitmap(listOf("PAGE TWO"))))

        // Two images are written with 150 dpi and LZW compression. Only the page count is checked
        // afterwards.
        val uri = SBNWPdfOperations.writeTiff(mapOf("imageFileUris" to images, "options" to mapOf("dpi" to 150, "compression" to "LZW")))["tiffFileUri"]

        val reader = ImageIO.getImageReadersByFormatName("tiff").next()
        // getNumImages(true) scans the whole file, so each input must have become its own image in
        // the TIFF.
        ImageIO.createImageInputStream(File(URI(uri.toString()))).use { reader.input = it; assertEquals(2, reader.getNumImages(true)) }
    }

    @Test
    fun aNumericUserFieldKeepsItsFractionInTheTiff() {
        // A NUMERIC field must keep 3.04 exactly rather than being stored as a whole number.
        val field = mapOf("fieldTag" to 65002, "fieldName" to "ratio", "fieldValue" to 3.04, "fieldType" to "NUMERIC")
        val options = mapOf("userDefinedFields" to listOf(field))
        val uri = SBNWPdfOperations.writeTiff(mapOf("imageFileUris" to listOf(file("one.png", Rendered.bitmap(listOf("PAGE ONE")))), "options" to options))["tiffFileUri"]

        // Picks the JDK's own TIFF reader, whose metadata can be turned into a TIFFDirectory.
        // readUnknownTags makes it keep the user-defined tag.
        val reader = ImageIO.getImageReadersByFormatName("tiff").asSequence().first { it.javaClass.name.startsWith("com.sun.imageio") }
        ImageIO.createImageInputStream(File(URI(uri.toString()))).use {
            reader.input = it
            reader.read(0, TIFFImageReadParam().apply { readUnknownTags = true })
            // The delta of 0.0 demands the exact stored value.
            assertEquals(3.04, TIFFDirectory.createFromMetadata(reader.getImageMetadata(0)).getTIFFField(65002).getAsDouble(0), 0.0)
        }
    }

    @Test
    fun readsTheMrzAndTheCheckOnImages() {
        val passport = file("mrz.png", Rendered.bitmap(listOf("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10"), textSize = 40f))
        val mrz = SBNWMRZOperations.recognizeMrzOnImage(mapOf("imageFileUri" to passport))
        // Recognition must report success and return a raw MRZ that begins with the first rendered
        // line's name part.
        assertEquals(true, mrz["success"])
        assertTrue(mrz["rawMRZ"].toString().startsWith("P<UTOERIKSSON<<ANNA<MARIA"))

        val check = SBNWCheckOperations.recognizeCheckOnImage(mapOf("imageFileUri" to file("check.png", Rendered.bitmap(listOf("A021000021A 123456789C 1001")))))
        // The check's result only has to contain the digit group 021000021 from the rendered line.
        assertTrue(check.toString(), check["check"].toString().contains("021000021"))
        // An image without a check throws a RuntimeException with a fixed message instead of
        // returning an empty result.
        val none = assertThrows(RuntimeException::class.java) {
            SBNWCheckOperations.recognizeCheckOnImage(mapOf("imageFileUri" to file("blank.png", Rendered.bitmap(listOf(" ")))))
        }
        assertEquals("Cannot find check on the image", none.message)
    }

    @Test
    fun anOcrRequestRejectedForItsLanguagesLeavesNoCopyOfItsContentImage() {
        // A content URI whose stream is only three bytes, registered with the shadow resolver, so
        // it can be opened but is not a valid image.
        val uri = Uri.parse("content://io.gallero.example/page.png")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        val storage = SBNWStorageUtils.getPluginStorageBaseDirectory(app)
        // Records the plug-in storage directory's entries before the call, so the test can see
        // whether the failing call leaves any new file behind.
        val before = storage.list()!!.toSet()

        assertThrows(Exception::class.java) {
            // Any Exception counts here; what matters is what the storage holds afterwards.
            SBNWOCROperations.performOCR(mapOf("imageFileUris" to listOf(uri.toString()), "ocrConfiguration" to mapOf("engineMode" to "TESSERACT")))
        }

        // A copy made of the content image before the failure would show up here as an extra
        // entry.
        assertEquals(before, storage.list()!!.toSet())
    }

    @Test
    fun cleanupRemovesThePagesAndThePluginFiles() {
        val page = SBNWPageOperations.createPage(file("kept.png", barcodeImage(200, 200, Triple(Z.QR_CODE, "x", 20 to 20))), app)
        // Even an empty filter list writes a new output file, which gives cleanup a second kind of
        // stored file to remove.
        val filtered = SBNWFilterOperations.applyImageFilters(file("f.png", Rendered.bitmap(listOf("F"))), listOf())["imageFileUri"].toString()
        assertTrue(File(URI(filtered)).isFile)

        // cleanupStorage is called directly with the context, so the licence check that rejects
        // SBNWOperations.cleanup is not in the way.
        SBNWStorageOperations.cleanupStorage(app)

        assertFalse(File(URI(filtered)).exists())
        assertFalse(File(URI(page["originalImageFileUri"].toString().substringBefore('?'))).exists())
    }
}
