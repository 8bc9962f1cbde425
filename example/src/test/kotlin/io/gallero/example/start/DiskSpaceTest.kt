package io.gallero.example.start

import io.gallero.sdk.persistence.StorageSpaceAwareImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** Disk space of the volume holding the SDK's files. */
@RunWith(RobolectricTestRunner::class)
class DiskSpaceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun spaceIsReadFromTheSdkFilesVolume() {
        val sdkFiles = File(app.filesDir, "custom-sdk-files")
        // not made yet: its nearest existing parent stands for it
        ShadowStatFs.registerStats(app.filesDir, 100, 40, 30)
        val storage = StorageSpaceAwareImpl(app, sdkFiles.path)
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, storage.totalDiskSpace)
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, storage.availableDiskSpace)
        assertEquals(70L * ShadowStatFs.BLOCK_SIZE, storage.usedDiskSpace)
        // no directory given: the app's files directory
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, StorageSpaceAwareImpl(app, "").totalDiskSpace)
    }
}
