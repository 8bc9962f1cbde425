/*
 * Connects the shared document data extractor screen to the native DocumentDataExtractorActivity,
 * and is handed to BaseScannerModule together with that activity's ResultContract. Data crosses
 * the boundary as JSON in both directions. mapConfiguration serializes the shared screen
 * configuration into the native one on the way in. parseNativeResult rebuilds the shared UI result
 * from the native result's JSON map on the way out. forceClose passes the request to close a
 * running screen straight to the activity.
 */
package io.gallero.sdk.kmp.wrapped.documentdata

import android.app.Application

import io.gallero.common.toMap
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.common.Result as NativeResult
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration as NativeDocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult as NativeDocumentDataExtractorUiResult

object DocumentDataExtractorModule : BaseScannerModule<DocumentDataExtractorScreenConfiguration, NativeDocumentDataExtractorScreenConfiguration,
        NativeResult<NativeDocumentDataExtractorUiResult>, DocumentDataExtractorUiResult>(resultContract = DocumentDataExtractorActivity.ResultContract()) {

    /**
     * A Failure from toCommonResult is passed through unchanged. On success, the native value is
     * turned into JSON and then into a map. Any exception thrown during that conversion is
     * returned as a Failure instead of being propagated to the caller.
     */
    override fun parseNativeResult(nativeResult: NativeResult<NativeDocumentDataExtractorUiResult>): Result<DocumentDataExtractorUiResult> {
        return when (val commonResult = nativeResult.toCommonResult()) {
            is Result.Success -> try {
                // The native result is closed once it has been converted.
                Result.Success(commonResult.value.use { DocumentDataExtractorUiResult(it.toJson().toMap()) })
            } catch (error: Throwable) {
                Result.Failure(error)
            }
            is Result.Failure -> commonResult
        }
    }

    override fun mapConfiguration(config: DocumentDataExtractorScreenConfiguration): NativeDocumentDataExtractorScreenConfiguration {
        // Fields carry over only where the shared configuration's toJson keys match what the
        // native constructor reads from the JSONObject.
        return NativeDocumentDataExtractorScreenConfiguration(config.toJson().toJSONObject())
    }

    /**
     * The Application instance is passed so the activity can close its running screen.
     */
    override fun forceClose(application: Application) {
        DocumentDataExtractorActivity.forceClose(application)
    }
}
