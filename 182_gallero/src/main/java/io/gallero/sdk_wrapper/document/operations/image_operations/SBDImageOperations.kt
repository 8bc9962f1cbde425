/*
 * Exposes two license-gated image calls to a result delegate: reading image data and rotating an
 * image file. Reading image data goes straight to the shared image operations with the document
 * file IO processor. Rotation decodes the URI inside SBWrapper.runFunction, then queues the
 * rotate, store and notify work on the wrapper thread pool, and the result reaches the delegate on
 * the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.graphics.Bitmap
import android.graphics.Matrix
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import io.gallero.sdk_wrapper.utils.SBStorageUtils

object SBDImageOperations {
    @JvmStatic
    fun getImageData(imageFileUri: String, resultDelegate: SBResultDelegate) {
        // When no license info comes back, the call returns here and nothing is forwarded.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBImageOperations.getImageData(
                licenseInfo,
                SBDWrapper.fileIOProcessor,
                imageFileUri,
                resultDelegate
        )
    }

    @JvmStatic
    fun rotateImage(imageFileUri: String,
                    rotationAngle: Double,
                    resultDelegate: SBResultDelegate) {

        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // Decoding happens in invoke under runFunction, but the rotate-and-store step is queued
        // separately, so invoke returns before any result is sent.
        val action = object : () -> Unit {
            @Throws(java.lang.Exception::class)
            override fun invoke() {
                val bitmap = imageFileUri.toValidUriOrNull()
                        ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)

                // A null from either URI validation or decoding becomes a thrown
                // SBWrapperUriParsingError, so nothing is queued.
                if (bitmap == null) {
                    throw SBExceptions.SBWrapperUriParsingError()
                }

                SBWrapper.threadPool.execute {
                    rotateAndStoreBitmap(resultDelegate,
                            bitmap,
                            rotationAngle)
                }
            }

            private fun rotateAndStoreBitmap(delegate: SBResultDelegate,
                                             bitmap: Bitmap,
                                             angle: Double) {
                try {
                    val matrix = Matrix()
                    // The angle is negated before rotating, so 90.0 becomes postRotate(-90f), and
                    // the Double is narrowed to the Float that Matrix takes.
                    matrix.postRotate((+-angle).toFloat())
                    // Covering the full source rectangle with the matrix and filter set to true
                    // gives a bitmap sized to fit the rotated content.
                    val rotatedBitmap = Bitmap.createBitmap(bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true)
                    val result = SBDRotatedImageResult(rotatedBitmap
                            .storeAsFile(SBStorageUtils.rotatedImagesDirectory)
                            .toString())
                    // The rotated bitmap is freed once its file path has been captured in the
                    // result, and the source is freed in finally whether rotation succeeds or
                    // fails.
                    rotatedBitmap.recycle()

                    delegate.sendSuccessOnMainThread(SBWrapper.gson.toJSONObject(result))
                } catch (e: Exception) {
                    delegate.sendFailureOnMainThread(e)
                } finally {
                    bitmap.recycle()
                }

            }
        }

        SBWrapper.runFunction(licenseInfo, resultDelegate) { action() }
    }
}
