/*
 * Maps a blob type to Blobs that pair a local destination with an asset source, and checks whether
 * a type's assets are bundled.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.persistence.BlobStoreStrategy
import java.io.File
import java.io.IOException

class BlobFactory (
    private val blobStore: BlobStoreStrategy,
    private val storage: BlobsStorage,
    private val assets: AssetManager) {

    fun getBlobsForType(blobType: BlobType): Collection<Blob> {
        // OCR blobs take their asset path from storage; every other type uses its filename as the
        // asset path.
        val remoteFile = if (blobType == BlobType.OCR_BLOBS)
            File(storage.ocrBlobsPath())
        else
            File(blobType.filename)
        val remoteFilePath = remoteFile.path
        val localFile = blobStore.getLocalFileFor(blobType)
        return if (blobType.isFolder) {
            val res = hashSetOf<Blob>()
            // A folder type yields one Blob per asset entry, pairing local and asset children by
            // name; a null listing gives an empty set.
            assets.list(remoteFilePath)?.forEach {
                val localChildFile = File(localFile, it)
                val remoteChildFile = File(remoteFilePath, it)
                res += Blob(localChildFile.path, remoteChildFile.path)
            }
            res
        } else
            setOf(Blob(localFile.path, remoteFilePath))
    }

    fun isAvailableInAssets(blobType: BlobType): Boolean =
        try {
            if (blobType.isFolder) {
                assets.list(blobType.filename)?.isNotEmpty() ?: false
            } else {
                // Plain files count only if they are listed at the asset root.
                assets.list("")?.contains(blobType.filename) ?: false
            }
        } catch (e: IOException) { false }
}
