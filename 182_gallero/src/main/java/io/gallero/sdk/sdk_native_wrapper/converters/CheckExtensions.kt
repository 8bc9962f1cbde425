/*
 * Builds maps from check recognition results and converts requested check standards into SDK
 * document types. A stored result is fetched by its id, and then its image URI, type label, status
 * name and parsed fields are gathered into one map.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.net.Uri

import io.gallero.check.entity.RootDocumentType
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.mapOfNonNullValues
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.ui.result.ResultWrapper

fun ResultWrapper<CheckRecognizerResult>.toJson(): Map<String, Any?> {
    // The error is built before the lookup but is thrown only when the repository returns null.
    val genericError = SBNWCommonExceptions.SBSDKFunctionError("Cannot extract Check Recognizer Result")
    val resultRepository = SBNWOperations.wrapper.galleroSDK.resultRepositoryForClass<CheckRecognizerResult>(this.clazz)
    val check = resultRepository.getResultAndErase(this.resultId)

    check?.let {
        return it.toJson()
    } ?: throw genericError
}

fun CheckRecognizerResult.toJson(originalImageFileUri: String? = null): Map<String, Any?> {
    // A passed-in URI takes precedence. Otherwise the cropped image is saved at the configured
    // quality and its file path is used. The value is null when there is no cropped image or the
    // save returns no file.
    val imageUrl = originalImageFileUri ?: (croppedImage?.let {
        val file = SBNWStorageUtils.storeImageAsFile(
            it,
            SBNWOperations.pageStorageSettings.imageQuality
        )
        file?.let {
            val fileUri = Uri.fromFile(it)
            fileUri.toFilePath()
        }
    })
    // When no check was recognised, "check" becomes an empty map and "checkType" becomes
    // "Unknown".
    val parsedData = this.check?.toJson() ?: emptyMap()
    return mapOfNonNullValues(
        "imageFileUri" to imageUrl,
        "checkType" to checkStatusType(check?.type),
        "checkStatus" to this.status.name,
        "check" to parsedData
    )
}

/**
 * A null list selects RootDocumentType.ALL_TYPES, but an empty list gives an empty ArrayList.
 */
fun List<String>?.toSdkCheckStandards(): ArrayList<RootDocumentType> {
    val sdkCheckStandards: List<RootDocumentType> = this?.let {
        it.map { checkStandard ->
            (SBNWJsonConverters.checkDocumentType.convertToSdkValue(checkStandard)) as RootDocumentType
        }
    } ?: kotlin.run {
        RootDocumentType.ALL_TYPES
    }
    return ArrayList(sdkCheckStandards)
}

fun checkStatusType(type: GenericDocument.Type?): String {
    return if (type != null) {
        // valueOf throws IllegalArgumentException if the document type's name has no matching
        // RootDocumentType constant. A null converter result falls back to "Unknown".
        SBNWJsonConverters.checkDocumentType.convertToJsonValue(RootDocumentType.valueOf(type.name)) as String?
            ?: "Unknown"
    } else "Unknown"
}
