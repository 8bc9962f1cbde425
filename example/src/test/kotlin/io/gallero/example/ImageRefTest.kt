/*
 * Checks two ImageRef paths under Robolectric. A solid red bitmap wrapped as an ImageRef reports
 * its size and encodes to a JPEG that Android's own decoder reads back with the same width and
 * colour. Pool snapshot and diff objects are put in a Bundle, flattened into a Parcel and read
 * back, and must compare equal to the originals.
 */
package io.gallero.example

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageProfile
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRefPoolSnapshot
import io.gallero.sdk.image.ImageRefPoolSnapshotsDiff
import io.gallero.sdk.image.ImageRefProfile
import io.gallero.sdk.utils.RefCountedObjectProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageRefTest {
    @Test
    fun bitmapLoadsAndEncodesBackToJpeg() {
        // One solid colour means any sampled pixel should still be red after lossy encoding, so
        // the test does not depend on where JPEG blocks fall.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // use closes the ImageRef when the block ends, including when an assertion inside it
        // throws.
        ImageRef.fromBitmap(bitmap).use { image ->
            val info = image.info().getOrThrow()
            assertEquals(40, info.width)
            assertEquals(30, info.height)
            val jpeg = image.encodeImage(EncodeImageOptions(quality = 80)).getOrThrow()
            // 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the bytes really are
            // JPEG before decoding them.
            assertTrue(jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
            val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            assertEquals(40, decoded.width)
            val pixel = decoded.getPixel(20, 15)
            // (20, 15) is the centre of the 40x30 image; the loose bounds allow for colour drift
            // from quality 80 compression.
            assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16)
        }
    }

    /** A pool snapshot and a diff handed on in a parcelled bundle come back as they were. */
    @Test
    @Suppress("DEPRECATION")
    fun poolSnapshotAndDiffComeBackThroughAParcel() {
        val snapshot = ImageRefPoolSnapshot(listOf(ImageRefProfile(RefCountedObjectProfile("a", 7L, 1), ImageProfile(40, 0), null)), 4800L)
        val diff = ImageRefPoolSnapshotsDiff(-4800L, listOf("a"), listOf("b"), emptyList())
        val parcel = Parcel.obtain()
        Bundle().apply { putParcelable("snapshot", snapshot); putParcelable("diff", diff) }.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it must be rewound to 0 before
        // readBundle can read from the start.
        parcel.setDataPosition(0)
        // The SDK's class loader is passed so the bundle can rebuild these Parcelable classes when
        // they are fetched.
        val restored = parcel.readBundle(ImageRefPoolSnapshot::class.java.classLoader)!!
        parcel.recycle()

        // Passes only if the restored objects' equals compares contents, since they are new
        // instances.
        assertEquals(snapshot, restored.getParcelable<ImageRefPoolSnapshot>("snapshot"))
        assertEquals(diff, restored.getParcelable<ImageRefPoolSnapshotsDiff>("diff"))
    }
}
