package io.gallero.example.start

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
