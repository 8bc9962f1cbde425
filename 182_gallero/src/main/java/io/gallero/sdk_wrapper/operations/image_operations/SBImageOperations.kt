/*
 * Reads an image named by a URI string and hands its bytes back as Base64 text through a result
 * delegate. The work runs inside SBWrapper.runFunction and is passed to SBWrapper.threadPool. A
 * URI whose scheme is not "file" is first copied to a temporary file with contentToFile, and that
 * copy is deleted once it has been read. The shape of the reply depends on SBWrapper.sdkType, and
 * any exception raised along the way is sent back as a failure.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import android.content.ContentResolver
import android.util.Base64
import androidx.core.net.toFile
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.File

object SBImageOperations {
    fun getImageData(
        licenseInfo: SdkLicenseInfo,
        fileIOProcessor: FileIOProcessor,
        imageFileUri: String,
        resultDelegate: SBResultDelegate,
    ) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            SBWrapper.threadPool.execute {
                try {
                    val imageFile: File
                    val isTemporary: Boolean
                    val imageUri = (imageFileUri.toValidUriOrNull()) ?: throw SBExceptions.SBWrapperUriParsingError()

                    // Any scheme other than "file", such as "content", goes through the content
                    // resolver; if SBWrapper.application is null, the !! throws, and the catch
                    // below reports that as a failure.
                    if (imageUri.scheme != ContentResolver.SCHEME_FILE) {
                        imageFile = imageUri.contentToFile(SBWrapper.application!!.contentResolver) ?: throw SBExceptions.SBWrapperUriParsingError()
                        isTemporary = true
                    } else {
                        imageFile = imageUri.toFile()
                        isTemporary = false
                    }

                    // The finally block runs whether a read succeeds or both reads throw, so the
                    // temporary copy is removed in either case.
                    val byteArray: ByteArray = try {
                        try {
                            // fileIOProcessor.read is tried first, and any exception from it falls
                            // back to reading the raw bytes with readBytes.
                            fileIOProcessor.read(imageFile)
                        } catch (_: Exception) {
                            imageFile.readBytes()
                        }
                    } finally {
                        // Content URIs are copied to a temporary file that must be removed after reading
                        if (isTemporary) {
                            try {
                                // File.delete normally reports failure by returning false, which
                                // is not logged; only an exception thrown by the call reaches the
                                // log line.
                                imageFile.delete()
                            } catch (_: Exception) {
                                LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Temporary image file deletion failed.")
                            }
                        }
                    }
                    // Base64.DEFAULT inserts line breaks into long output, so callers get wrapped
                    // text rather than a single line.
                    val encodedString = Base64.encodeToString(byteArray, Base64.DEFAULT)

                    // DS uses the JSONObject overload, so dispatchSuccess receives an object it
                    // can add status to; other SDK types get {status: OK, data: encodedString}.
                    if (SBWrapper.sdkType == SBSDKType.DS) {
                        val resultJson = SBWrapper.gson.toJSONObject(SBImageDataResult(encodedString))
                        SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultJson)
                    } else {
                        SBResultDelegate.sendSuccessOnMainThread(resultDelegate, encodedString)
                    }
                } catch (e: Exception) {
                    // Because e is an Exception, the Exception overload is chosen, and the payload
                    // becomes {message} taken from the cause's message when one exists.
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                }
            }
        }
    }
}
