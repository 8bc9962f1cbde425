/*
 * Turns a BlobType into Blob entries, each pairing a local path from BlobStoreStrategy with a path
 * inside the app assets. A folder type becomes one Blob per file listed in its asset folder, and a
 * file type becomes one Blob. A second method checks whether a type's asset is present without
 * building any Blob.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager

import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.persistence.BlobStoreStrategy

import java.io.File
import java.io.IOException

class BlobFactory(private val blobStoreStrategy: BlobStoreStrategy,
                  private val blobsStorage: BlobsStorage,
                  private val assetManager: AssetManager) {

    /**
     * For a folder type, each asset entry name is joined onto both the asset folder and the local
     * folder; for example, entries "a" and "b" give two Blobs ending in "/a" and "/b". A null or
     * empty listing returns an empty set.
     */
    fun getBlobsForType(blobType: BlobType): Collection<Blob> {
        val remoteFile = getAssetFile(blobType)
        val assetPath = remoteFile.path
        val localFile = blobStoreStrategy.getLocalFileFor(blobType)
        val blobs = HashSet<Blob>()

        if (blobType.isFolder) {
            assetManager.list(assetPath)?.forEach { fileName ->
                val fileRemote = File(assetPath, fileName)
                val fileLocal = File(localFile, fileName)
                blobs.add(
                        Blob(fileLocal.path, fileRemote.path)
                )
            }
        } else {
            blobs.add(
                    Blob(localFile.path, assetPath)
            )
        }
        return blobs
    }

    /**
     * For a folder type, this is true when its asset folder has at least one entry. For a file
     * type, only the asset root listing is searched. An IOException from listing returns false.
     */
    fun isAvailableInAssets(blobType: BlobType): Boolean {
        return try {
            if (blobType.isFolder) {
                val result = assetManager.list(blobType.filename)
                result != null && result.isNotEmpty()
            } else {
                val result = assetManager.list("")
                result != null && result.contains(blobType.filename)
            }
        } catch (e: IOException) {
            false
        }
    }

    private fun getAssetFile(blobType: BlobType): File {
        // Only OCR_BLOBS takes its asset path from BlobsStorage; every other type uses its
        // filename as an asset path relative to the asset root.
        if (blobType == BlobType.OCR_BLOBS) {
            return File(blobsStorage.ocrBlobsPath().toString())
        }

        return File(blobType.filename)
    }
}
