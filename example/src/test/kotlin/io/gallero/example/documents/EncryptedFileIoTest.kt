/*
 * Checks the encrypted file processors: what they write must not contain the plaintext, and it
 * must read back to identical bytes or images. A write into a missing folder must surface as
 * IOException. For the AES-GCM processor, a different key must be refused and the input stream
 * must yield every byte and then end. Keys come from provider lambdas that return fixed 16-byte
 * arrays; the two providers differ only in their fill value, which makes them a matching and a
 * mismatching key.
 */
package io.gallero.example.documents

import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.fileio.AesGcmEncryptedFileIoProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import java.io.File
import java.io.IOException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptedFileIoTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * 29 characters repeated 400 times gives 11600 bytes, with a phrase that is easy to search for
     * in the written file.
     */
    private val secret = "a page of a scanned document ".repeat(400).toByteArray()

    @Test
    fun encryptedFileProcessorWritesCiphertextAndReadsItBack() {
        val io = EncryptedFileIOProcessor(app)
        val file = File(app.filesDir, "secret.bin")
        io.write(secret, file)
        // ISO-8859-1 maps every byte to one character, so decoding arbitrary ciphertext cannot
        // fail. The readable phrase must not appear anywhere in the file.
        assertFalse(file.readBytes().toString(Charsets.ISO_8859_1).contains("scanned document"))
        assertArrayEquals(secret, io.read(file))

        val image = File(app.filesDir, "secret.png")
        io.writeImage(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }, Bitmap.CompressFormat.PNG, 100, image)
        // PNG is lossless, so the decrypted image must give back exactly the colour that was
        // drawn.
        assertEquals(Color.MAGENTA, io.readImage(image)!!.getPixel(5, 5))
    }

    @Test
    fun encryptedImageWriteThatFailsIsReported() {
        val image = ImageRef.fromBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888))
        val inMissingFolder = File(app.filesDir, "no-such-folder/page.jpg")
        // The parent folder was never created, so the write cannot succeed and the failure must
        // reach the caller as IOException.
        assertThrows(IOException::class.java) { EncryptedFileIOProcessor(app).writeImage(image, EncodeImageOptions(), inMissingFolder) }
    }

    @Test
    fun aesGcmProcessorRoundTripsAndRefusesTheWrongKey() {
        val file = File(app.filesDir, "gcm.bin")
        AesGcmEncryptedFileIoProcessor({ _, _ -> ByteArray(16) { 7 } }).write(secret, file)
        // The file must be exactly 28 bytes longer than the plaintext: 11600 bytes of data give an
        // 11628-byte file.
        assertEquals(secret.size + 28, file.length().toInt())
        assertArrayEquals(secret, AesGcmEncryptedFileIoProcessor({ _, _ -> ByteArray(16) { 7 } }).read(file))
        // A key filled with 8s instead of 7s must make the read throw IOException rather than
        // return wrong bytes.
        assertThrows(IOException::class.java) { AesGcmEncryptedFileIoProcessor({ _, _ -> ByteArray(16) { 8 } }).read(file) }
    }

    @Test
    fun aesGcmStreamReadsByteByByteToTheEnd() {
        val io = AesGcmEncryptedFileIoProcessor({ _, _ -> ByteArray(16) { 7 } })
        val file = File(app.filesDir, "bytes.bin")
        // Covers both the large payload and an empty one. For the empty case, the first read()
        // must already return -1.
        for (data in listOf(secret, ByteArray(0))) {
            io.write(data, file)
            // Reads one byte at a time until read() gives -1; takeIf turns -1 into null, which
            // ends generateSequence.
            val read = io.openFileInputStream(file).use { s -> generateSequence { s.read().takeIf { it >= 0 } }.map { it.toByte() }.toList() }
            assertArrayEquals(data, read.toByteArray())
        }
    }
}
