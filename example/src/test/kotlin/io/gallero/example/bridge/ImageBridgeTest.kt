/*
 * Drives the document bridge's image operations with JSON arguments and checks both the files they
 * write and the replies they send. The @Before step initialises the SDK through SBDSetupOperations
 * and waits for its reply. Each call then goes through behindTheCheck into a fresh
 * RecordingDelegate, and data() requires exactly one OK resolution and returns its data field. The
 * rotation test passes its output URI on to the image-reference calls, so the rotated file has to
 * exist before a reference can be made from it.
 */
package io.gallero.example.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import io.gallero.sdk_wrapper.document.operations.image_operations.SBDImageOperations
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URI

/** The bridge's image operations, each run from just behind SBWrapper.runFunction's licence check. */
@RunWith(RobolectricTestRunner::class)
class ImageBridgeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initializeTheBridge() {
        // Waiting for the setup reply means no test calls an operation before initialisation has
        // finished.
        RecordingDelegate().also { SBDSetupOperations.initializeSdk(app, JSONObject(), it) }.awaitReply()
    }

    private fun reply(target: Any, step: String, args: JSONObject): RecordingDelegate =
        RecordingDelegate().also { behindTheCheck(target, step, args, it) }.awaitReply()

    private fun data(target: Any, step: String, args: JSONObject): Any? {
        val delegate = reply(target, step, args)
        // The rejection list is the failure message, so a refused call shows its reason. single()
        // below also fails if more than one resolution arrived.
        assertTrue("rejected: ${delegate.rejected}", delegate.rejected.isEmpty())
        return delegate.resolved.single().also { assertEquals("OK", it.getString("status")) }.opt("data")
    }

    @Test
    fun rotatesThePluginsImageFileAndKeepsTheReferencesItHandsOutUntilReleased() {
        // left half red, right half blue
        val source = File(app.cacheDir, "plugin.png").apply {
            val bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.BLUE)
                // Paints the 40x40 left half red over the blue background. The position of the red
                // half after rotation shows which way the image turned.
                for (x in 0 until 40) for (y in 0 until 40) setPixel(x, y, Color.RED)
            }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        val rotatedUri = data(SBDImageOperations, "dispatchRotateImageFile",
            JSONObject().put("imageFileUri", Uri.fromFile(source).toString()).put("rotation", "CLOCKWISE_90")) as String

        val rotated = BitmapFactory.decodeFile(File(URI(rotatedUri)).path)
        // A clockwise quarter turn swaps 80x40 into 40x80 and moves the red half to rows 0 to 39.
        // So (20,10) must be red and (20,70) must be blue.
        assertEquals(40 to 80, rotated.width to rotated.height)
        // the left side is now on top (stored as JPEG: colours come back near, not equal)
        fun isRed(pixel: Int) = Color.red(pixel) > 200 && Color.blue(pixel) < 60
        assertTrue(isRed(rotated.getPixel(20, 10)))
        assertTrue(!isRed(rotated.getPixel(20, 70)) && Color.blue(rotated.getPixel(20, 70)) > 200)
        assertEquals(80 to 40, BitmapFactory.decodeFile(source.path).let { it.width to it.height })  // no overwrite

        // a reference the plug-in holds: read as often as it likes, gone once released
        val ref = data(SBImageOperations, "dispatchImageRefFromImageFileUri", JSONObject().put("imageFileUri", rotatedUri)) as JSONObject
        // Reading the info twice shows that the reference survives repeated use; only the release
        // ends it.
        repeat(2) {
            val info = data(SBImageOperations, "dispatchImageRefInfo", ref) as JSONObject
            assertEquals(40 to 80, info.getInt("width") to info.getInt("height"))
        }
        data(SBImageOperations, "dispatchImageRefRelease", ref)
        // After the release, the same reference JSON gets exactly one rejection.
        assertEquals(1, reply(SBImageOperations, "dispatchImageRefInfo", ref).rejected.size)
    }
}
