package io.gallero.example.start

import android.graphics.Bitmap
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The SDK's file IO: plain, and AES-encrypted as with useFileEncryption. */
@RunWith(RobolectricTestRunner::class)
class FileIOTest {
    private val app = RuntimeEnvironment.getApplication()
    private val data = "page 1 of the scanned document".toByteArray()

    @Test
    fun plainProcessorWritesTheBytesAsTheyAre() {
        val file = File(app.filesDir, "plain.bin")
        val processor = DefaultFileIOProcessor(app)
        processor.write(data, file)
        assertFalse(processor.useEncryption)
        assertArrayEquals(data, file.readBytes())
        assertArrayEquals(data, processor.read(file))
    }

    @Test
    fun imageReferencesAreWrittenAtTheCallersQuality() {
        val image = ImageRef.fromBitmap(Bitmap.createBitmap(IntArray(64 * 64) { it * 40503 }, 64, 64, Bitmap.Config.ARGB_8888))
        for (processor in listOf(DefaultFileIOProcessor(app), AESEncryptedFileIOProcessor("app password"))) {
            val sizes = listOf(10, 100).map { quality ->
                File(app.filesDir, "q$quality.jpg").also { processor.writeImage(image, EncodeImageOptions(quality = quality), it) }.length()
            }
            assertTrue(sizes.toString(), sizes[0] < sizes[1])
        }
    }

    @Test
    fun aesProcessorEncryptsAndOnlyItsPasswordReadsBack() {
        val file = File(app.filesDir, "encrypted.bin")
        val processor = AESEncryptedFileIOProcessor("app password")
        processor.write(data, file)
        assertTrue(processor.useEncryption)
        assertFalse(file.readBytes().contentEquals(data))
        assertArrayEquals(data, processor.read(file))
        val other = runCatching { AESEncryptedFileIOProcessor("another password").read(file) }.getOrNull()
        assertFalse(other?.contentEquals(data) ?: false)
    }
}
