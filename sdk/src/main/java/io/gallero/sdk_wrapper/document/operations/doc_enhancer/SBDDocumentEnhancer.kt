/*
 * Straightens a document image from JSON arguments, with or without prior corners. Both variants
 * follow the same path: check the license, deserialize SBDDocumentEnhancerArgs on the calling
 * thread, then run the shared documentStraightener on the wrapper thread pool. The serialized
 * result or the failure goes to the delegate on the main thread. The prior-corners variant differs
 * only in also passing priorCornersNormalized. The image reference and the straightening result
 * are both closed by use after serialization.
 */
package io.gallero.sdk_wrapper.document.operations.doc_enhancer

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDDocumentEnhancer {
    @JvmStatic
    public fun straightenImage(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // A null license info returns early, and no work is scheduled.
        val licenseInfo = SBDWrapper
            .getLicenseInfoOrReject(resultDelegate)
            ?: return

        SBWrapper.runFunction(
            licenseInfo = licenseInfo,
            delegate = resultDelegate
        ) {
            deserializeAndStraightenImage(
                json = argsAsJson,
                resultDelegate = resultDelegate
            )
        }
    }

    @JvmStatic
    public fun straightenImageWithPriorCorners(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // This is the same license gate as straightenImage, so both variants fail the same way
        // without a license.
        val licenseInfo = SBDWrapper
            .getLicenseInfoOrReject(resultDelegate)
            ?: return

        SBWrapper.runFunction(
            licenseInfo = licenseInfo,
            delegate = resultDelegate
        ) {
            deserializeAndStraightenImageWithPriorCorners(
                json = argsAsJson,
                resultDelegate = resultDelegate
            )
        }
    }

    private fun straightenImageAndSendResult(
        arguments: SBDDocumentEnhancerArgs,
        resultDelegate: SBResultDelegate
    ) {
        // The catch covers image loading, straightening and serialization, and turns any of them
        // into a delegate failure.
        try {
            // The image reference stays open until the result is serialized and sent, because both
            // happen inside this use block.
            arguments.image.imageRef.use { imageRef ->
                val enhancer = SBDWrapper.documentStraightener

                val result = enhancer.run(
                    imageRef,
                    arguments.straighteningParameters
                ).getOrThrow()

                // The straightening result is released once it has been serialized.
                val jsonResult = result.use { it.toJson() }

                SBResultDelegate.sendResultOnMainThread(resultDelegate, jsonResult)
            }

        } catch (throwable: Throwable){
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, throwable)
        }
    }

    private fun deserializeAndStraightenImage(
        json: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // Deserializing before execute means a parse error surfaces on the caller's thread inside
        // runFunction, not through the delegate's failure path.
        val arguments = json.deserialize(SBDDocumentEnhancerArgs::class.java)

        SBWrapper
            .threadPool
            .execute {
                straightenImageAndSendResult(arguments, resultDelegate)
            }
    }

    private fun straightenImageWithPriorCornersAndSendResult(
        arguments: SBDDocumentEnhancerArgs,
        resultDelegate: SBResultDelegate
    ) {
        try {
            arguments.image.imageRef.use { imageRef ->
                val enhancer = SBDWrapper.documentStraightener

                // priorCornersNormalized is passed as is. Its declared default is an empty list.
                val result = enhancer.run(
                    imageRef,
                    arguments.straighteningParameters,
                    arguments.priorCornersNormalized
                ).getOrThrow()

                // The straightening result is released once it has been serialized.
                val jsonResult = result.use { it.toJson() }

                SBResultDelegate.sendResultOnMainThread(resultDelegate, jsonResult)
            }

        } catch (throwable: Throwable){
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, throwable)
        }
    }

    private fun deserializeAndStraightenImageWithPriorCorners(
        json: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // This uses the same argument class as the plain variant. Here priorCornersNormalized is
        // the field that matters.
        val arguments = json.deserialize(SBDDocumentEnhancerArgs::class.java)

        SBWrapper
            .threadPool
            .execute {
                straightenImageWithPriorCornersAndSendResult(arguments, resultDelegate)
            }
    }
}
