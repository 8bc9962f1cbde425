/*
 * Writes the photo and signature bitmaps from ID scan fields to JPEG files in a fresh folder under
 * the ID card image directory, and emits their file URIs. saveIdCardFields wraps the work in a
 * Single, so nothing is written until it is subscribed. compressImage does each write through the
 * image processor and turns the file into a URI. An IOException is logged and then emitted as an
 * error.
 */
package io.gallero.sdk.ui.view.idcard.interactor

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.Constants
import io.reactivex.Single
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.persistance.IdCardFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.view.idcard.entity.IdCardImagesResult
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject

class SaveIdCardImagesUseCase @Inject constructor(
    private val idCardFileStorage: IdCardFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    companion object {
        const val PHOTO_FILE_NAME = "photo.jpg"
        const val SIGNATURE_FILE_NAME = "signature.jpg"
    }

    fun saveIdCardFields(
        photoField: IdScanResult.Field?,
        signatureField: IdScanResult.Field?
    ): Single<IdCardImagesResult> {
        return Single.create<IdCardImagesResult> { emitter ->
            try {
                val imageFolder = File(idCardFileStorage.idCardImagesDirectory.path)
                // A random UUID per call gives each scan its own subfolder, so the fixed file
                // names never collide between scans.
                val uniqueFolder = imageFolder.resolve(UUID.randomUUID().toString())

                // exists() is checked first because mkdirs() returns false for a folder that is
                // already there; if neither holds, the Single fails without writing anything.
                if (uniqueFolder.exists() || uniqueFolder.mkdirs()) {
                    // A null field or a field without a visualSource yields a null URI, not an
                    // error; for example, a scan with only a photo emits (photoUri, null).
                    val photoUri = photoField?.visualSource?.let { compressImage(uniqueFolder, it, PHOTO_FILE_NAME) }
                    val signatureUri = signatureField?.visualSource?.let { compressImage(uniqueFolder, it, SIGNATURE_FILE_NAME) }

                    emitter.onSuccess(IdCardImagesResult(photoUri, signatureUri))
                } else {
                    emitter.onError(IOException("Can't create dir ${uniqueFolder.absolutePath}"))
                }
            } catch (e: IOException) {
                LoggerProvider.getLogger().logException(e)
                emitter.onError(e)
            }
        }
    }


    private fun compressImage(parent: File, bitmap: Bitmap, imageName: String): Uri {
        val photoId = parent.resolve(imageName)
        // The bitmap is encoded as JPEG at Constants.MAX_JPEG_QUALITY, and the returned value is a
        // file-scheme URI for that path.
        imageFileIOProcessor.writeImage(bitmap, Bitmap.CompressFormat.JPEG, Constants.MAX_JPEG_QUALITY, photoId)
        return Uri.fromFile(photoId)
    }
}
