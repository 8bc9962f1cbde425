/*
 * Turns check recognition results into JSON-style maps, and setting strings into check document
 * types. A stored result is fetched by its wrapper's class and id, then handed to the
 * CheckRecognizerResult overload. That overload writes an image file path, the check type, the
 * status name and the check fields. SBNWJsonConverters.checkDocumentType does the mapping in both
 * directions.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import androidx.core.net.toUri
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
  val cannnotExtractError =
      SBNWCommonExceptions.SBSDKFunctionError("Cannot extract Check Recognizer Result")
  // A null result from the repository throws SBSDKFunctionError instead of returning a map.
  val checkResultRepository =
      SBNWOperations.wrapper.galleroSDK.resultRepositoryForClass(this.clazz)
  val result = checkResultRepository.getResultAndErase(this.resultId) as CheckRecognizerResult?
      ?: throw cannnotExtractError
  return result.toJson()
}

fun CheckRecognizerResult.toJson(originalImageFileUri: String? = null): Map<String, Any?> {
  // A caller-supplied URI wins. Otherwise the cropped image is written to a file at the page
  // storage image quality and its path is used; with no cropped image the value stays null.
  val imageFileUri = originalImageFileUri
      ?: this.croppedImage?.let {
        SBNWStorageUtils.storeImageAsFile(
            it,
            SBNWOperations.pageStorageSettings.imageQuality
        )
      }?.toUri()?.toFilePath()
  return mapOfNonNullValues(
      CheckKeys.imageFileUri to imageFileUri,
      CheckKeys.checkType to checkStatusType(this.check?.type),
      CheckKeys.checkStatus to this.status.name,
      CheckKeys.fields to (this.check?.toJson() ?: emptyMap())
  )
}

// -- Settings --
fun List<String>?.toSdkCheckStandards(): ArrayList<RootDocumentType> {
  // A null list selects ALL_TYPES, but an empty list gives an empty result.
  return ArrayList(this?.map {
    SBNWJsonConverters.checkDocumentType.convertToSdkValue(it)
  } ?: RootDocumentType.ALL_TYPES)
}

/**
 * The type is looked up in RootDocumentType by its name before its JSON value is taken.
 */
fun checkStatusType(type: GenericDocument.Type?): String = type?.let {
  SBNWJsonConverters.checkDocumentType.convertToJsonValue(
      RootDocumentType.valueOf(it.name)
  )
} ?: "Unknown" // fallback when the type is missing or has no JSON value
