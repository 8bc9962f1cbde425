/*
 * Checks a document made of several parts, each given as JSON, and reports the verification result
 * asynchronously. After the license check, every part becomes a GenericDocument on the calling
 * thread. An empty list is rejected there. The whole list then goes to the data extractor in one
 * call on SBWrapper.threadPool, and the report's JSON or any error goes back on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.doc_data_extractor

import io.gallero.common.Result
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDDocumentDataExtractor {

    @JvmStatic
    fun verifyDocument(documentPartsAsJsons: List<JSONObject>, resultDelegate: SBResultDelegate) {

        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {

            fun deserializeDocumentParts() =
                documentPartsAsJsons.map { it.deserialize(GenericDocument::class.java) }

            fun List<GenericDocument>.verify() {

                try {
                    // All parts are checked together in one call; getOrThrow turns an error result
                    // into an exception that the catch reports as a failure.
                    val report = SBDWrapper.docDataExtractor.verifyDocument(this).getOrThrow()
                    SBResultDelegate.sendResultOnMainThread(resultDelegate, report.toJson())

                } catch (error: Throwable) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
                }

            }

            val documentParts = deserializeDocumentParts()

            // An empty input list gives an empty parts list and throws here, inside runFunction,
            // so no work is queued.
            if (documentParts.isEmpty()) {
                throw Result.InvalidArgumentError("documentParts list is empty")
            }

            SBWrapper.threadPool.execute {

                documentParts.verify()

            }
        }
    }
}
