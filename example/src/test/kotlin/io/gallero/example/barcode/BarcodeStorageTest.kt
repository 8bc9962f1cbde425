/*
 * Checks two SDK storage pieces under Robolectric. BarcodeFileStorage places its barcode_images
 * directory under the given SDK path, or under a gallero-sdk folder in the app's files directory
 * when the path is null, and its cleanup empties that directory. The result repository returns a
 * stored result by the id it handed out on add, until that result is erased or the repository is
 * cleared.
 */
package io.gallero.example.barcode

import android.app.Application
import android.graphics.Point
import android.graphics.PointF
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalLruStorage
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalRepository
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiItemInternal
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.persistence.BarcodeFileStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeStorageTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun fileStorageKeepsImagesUnderTheSdkPathOrTheAppFilesAndCleansThem() {
        val sdkPath = File(application.cacheDir, "sdk-files").path
        // With a non-null SDK path the directory sits directly under it, for example
        // <cacheDir>/sdk-files/barcode_images.
        val custom = BarcodeFileStorage(application, sdkPath).getBarcodeImagesDirectory()
        assertEquals(File(sdkPath, "barcode_images"), custom)

        val storage = BarcodeFileStorage(application, null)
        val fallback = storage.getBarcodeImagesDirectory()
        // The files written next need this directory to exist, so the test relies on
        // getBarcodeImagesDirectory having created it.
        assertEquals(File(File(application.filesDir, "gallero-sdk"), "barcode_images").path, fallback.path)
        File(fallback, "a.jpg").writeText("x")
        File(fallback, "b.jpg").writeText("y")
        storage.cleanupBarcodeImagesDirectory()
        // Cleanup must delete the files but keep the directory, so listFiles returns an empty
        // array rather than null.
        assertTrue(fallback.exists())
        assertEquals(0, fallback.listFiles()!!.size)
    }

    @Test
    fun resultRepositoryHandsAResultOutUntilItIsErased() {
        val item = BarcodeItem(BarcodeFormat.QR_CODE, "text", "text".toByteArray(), emptyList(), null,
            listOf(Point(0, 0)), listOf(PointF(0f, 0f)), listOf(Point(0, 0)), listOf(PointF(0f, 0f)),
            upcEanExtension = "", extractedDocument = null)
        val result = BarcodeScannerUiResultInternal(items = listOf(BarcodeScannerUiItemInternal(item, 2)))
        val repository = BarcodeScannerUiResultInternalRepository(BarcodeScannerUiResultInternalLruStorage())

        // The repository is expected to keep the very object it was given, which assertSame checks
        // by identity.
        val wrapper = repository.addResult(result)
        assertEquals(BarcodeScannerUiResultInternal::class.java, wrapper.clazz)
        assertSame(result, repository.getResult(wrapper.resultId))
        // getResult leaves the entry in place; getResultAndErase returns it once and removes it,
        // so the next lookup gives null.
        assertSame(result, repository.getResultAndErase(wrapper.resultId))
        assertNull(repository.getResult(wrapper.resultId))
        // each add gets its own id
        val first = repository.addResult(result)
        val second = repository.addResult(result)
        assertTrue(first.resultId != second.resultId)
        // clear drops every stored result, so even the newest id finds nothing.
        repository.clear()
        assertNull(repository.getResult(second.resultId))
    }
}
