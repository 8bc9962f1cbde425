/*
 * Builds TIFF files from either a list of image URIs or a stored document, and reports the outcome
 * to a result delegate. Both entry points return early when license info comes back null.
 * Otherwise they parse the JSON arguments with Gson inside runFunction and move the slow work onto
 * SBWrapper.threadPool, so the caller does not wait for the write. The finished file's URI is sent
 * as a JSON result on the main thread. Any exception on the worker is sent as a failure on the
 * main thread.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.net.Uri

import androidx.core.net.toFile

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File
import java.util.UUID

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object SBDTiff {

    @JvmStatic
    fun write(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // Parsing only builds the argument object here; the bitmaps are decoded later on the
            // worker thread, when imageFileUrisAsBitmaps is first read for writeTIFF.
            val args = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDWriteTiffArguments::class.java)

            SBWrapper.threadPool
                    .execute {
                        try {
                            // A random UUID name gives each call its own output file, so
                            // concurrent writes into the same directory do not collide.
                            val tiffFile = File(SBStorageUtils.getTiffFilesDirectory(), "${UUID.randomUUID()}.tiff")
                            val tiffWriteResult = SBDWrapper.tiffWriter.writeTIFF(
                                    args.imageFileUrisAsBitmaps,
                                    tiffFile,
                                    args.options.toNativeParams())

                            // The bitmaps are recycled right after writing, before the result is
                            // checked, so their memory is freed on both success and failure.
                            args.imageFileUrisAsBitmaps.forEach { it.recycle() }

                            // A failed write may leave a partial file, so it is deleted before the
                            // exception is thrown; the catch below sends that exception as the
                            // failure.
                            if (!tiffWriteResult) {
                                try {
                                    tiffFile.delete()
                                } catch (e: Exception) {
                                    // the failure below is reported regardless of the cleanup
                                }

                                // The message joins the original URI strings, for example "a.png,
                                // b.png".
                                throw SBExceptions.SBWrapperBaseRuntimeException("Cannot create TIFF from the given images: ${args.imageFileUris.joinToString(", ")}")
                            }

                            val result = SBDWriteTiffResult(tiffFileUri = Uri.fromFile(tiffFile).toString())
                            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(result))

                        } catch (e: Exception) {
                            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                        }
                    }

        }
    }

    @JvmStatic
    fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val args = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDTiffFromDocumentParams::class.java)

            SBWrapper.threadPool
                    .execute {
                        try {
                            val document = SBDWrapper.documentApi.loadDocument(args.documentID)
                                    ?: throw  SBExceptions.SBDocumentNotFound(args.documentID)

                            // The output file is null here, and the result is read afterwards from
                            // document.tiffUri, so the document decides where the TIFF ends up.
                            val tiffWritingResult = SBDWrapper.tiffWriter.writeTIFF(
                                    document,
                                    null,
                                    args.options.toNativeParams())

                            val finalTiffUri = document.tiffUri.toFile()
                            // Both a false result and a missing file count as failure;
                            // return@execute ends only this pool task after the failure has been
                            // sent.
                            if (!tiffWritingResult || !finalTiffUri.exists()) {
                                SBResultDelegate.sendFailureOnMainThread(
                                        resultDelegate, SBExceptions.SBWrapperBaseRuntimeException("Cannot create TIFF from the given document with ID: ${args.documentID}")
                                )
                                return@execute
                            }

                            val result = SBDWriteTiffResult(tiffFileUri = Uri.fromFile(finalTiffUri).toString())
                            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(result))
                        } catch (e: Exception) {
                            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                        }
                    }
        }
    }

}
