/*
 * Writes a passport Bitmap as a JPEG into a new, randomly named subdirectory of the NFC passport
 * images directory and emits the saved file's Uri once. The directory is created when the flow is
 * collected. compressImage then writes photo.jpg at Constants.MAX_JPEG_QUALITY through the image
 * file processor.
 */
package io.gallero.sdk.ui.view.nfc.interactor

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.Constants
import io.gallero.sdk.persistance.NfcPassportFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

import java.io.File
import java.io.IOException
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveNfcPassportImageUseCase @Inject constructor(
    private val nfcPassportFileStorage: NfcPassportFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    /**
     * Save [Bitmap] image to passport file storage directory
     *
     * @param bitmap - passport to save [Bitmap]
     * @return [Uri]
     */
    fun saveNfcPassportImage(bitmap: Bitmap): Flow<Uri> {
        return flow {
            val filesDir = File(nfcPassportFileStorage.getNfcPassportImagesDirectory().path)
            val passportDir =
                filesDir.resolve(UUID.randomUUID().toString())
            // mkdirs is attempted only when the directory is absent, and a false result is thrown
            // to the collector as an IOException.
            if (!passportDir.exists() && !passportDir.mkdirs()) // Create directory for passport
                throw IOException("Can't create dir " + passportDir.absolutePath)
            emit(compressImage(passportDir, bitmap))
        }.take(1)
    }

    private fun compressImage(dir: File, image: Bitmap): Uri {
        val photoFile = dir.resolve(PHOTO_FILE_NAME)
        imageFileIOProcessor.writeImage(image, Bitmap.CompressFormat.JPEG, Constants.MAX_JPEG_QUALITY, photoFile)
        return Uri.fromFile(photoFile)
    }

    companion object {
        const val PHOTO_FILE_NAME = "photo.jpg"
    }
}
