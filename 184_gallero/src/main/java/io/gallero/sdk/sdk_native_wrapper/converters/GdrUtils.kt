/*
 * Builds JSON-ready maps from recognized generic documents such as passports, ID cards and driver
 * license sides. extractDocuments first pulls each result from the SDK's result repository, then
 * the put functions write into a mutable map the caller owns. Text fields become maps of text and
 * confidence, driver license categories become nested maps of restrictions and validity, and
 * images are stored through SBNWStorageUtils and added as URI strings. When several documents are
 * searched, a text value comes from the last document that has it, but an image comes from the
 * first.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.graphics.Bitmap
import io.gallero.genericdocument.entity.DeDriverLicenseBack
import io.gallero.genericdocument.entity.DeDriverLicenseFront
import io.gallero.genericdocument.entity.DeIdCardBack
import io.gallero.genericdocument.entity.DeIdCardFront
import io.gallero.genericdocument.entity.DePassport
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.OcrResult
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.ui.result.ResultWrapper

object GdrUtils {
    fun extractDocuments(wrappers: List<ResultWrapper<GenericDocument>>): List<GenericDocument> {
        val documents = mutableListOf<GenericDocument>()
        wrappers.forEach { wrapper ->
            val repository = SBNWOperations.internalSdk.resultRepositoryForClass(wrapper.clazz)
            val doc = repository.getResultAndErase(wrapper.resultId)
            // Results the repository does not return are skipped, so the output can be shorter
            // than the input.
            if (doc != null) {
                documents.add(doc)
            }
        }
        return documents
    }

    /**
     * Each entry maps a JSON key to a document field type name.
     */
    fun putGdrFieldsFromDocuments(documents: List<GenericDocument>, dest: MutableMap<String, Any>, fields: Map<String, String>) =
        fields.forEach { (key, value) ->
            putGdrFieldFromDocuments(documents, dest, key, value)
        }

    fun putGdrFieldFromDocuments(documents: List<GenericDocument>, dest: MutableMap<String, Any>, jsonKey: String, documentKey: String) {
        for (document in documents) {
            // Documents without the field, or whose field has no value, are passed over; if
            // several documents have it the last one wins, and if none does dest is left
            // unchanged.
            val field = document.fieldByTypeName(documentKey) ?: continue
            val fieldValue = field.value ?: continue
            dest[jsonKey] = getResultMapFromOcrResult(fieldValue)
        }
    }

    fun putImageInGdrJsonMapFromDocuments(documents: List<GenericDocument>, dest: MutableMap<String, Any>, jsonKey: String, documentKey: String, quality: Int) {
        // Any exception from the image lookup or storage is printed and swallowed, leaving jsonKey
        // absent from dest.
        try {
            val image = getImageFromGdrDocuments(documents, documentKey)
            // When no document has an image, nothing is stored and no entry is added.
            image?.let {
                val imageUri = SBNWStorageUtils.storeImage(it, quality)
                dest[jsonKey] = imageUri.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun putGdrFieldsFromTextFieldWrapper(dest: MutableMap<String, Any>, fields: Map<String, TextFieldWrapper>) =
        fields.forEach { (key, value) ->
            putGdrFieldFromTextFieldWrapper(dest, key, value)
        }

    fun putGdrFieldsFromDriverLicenseCategory(dest: MutableMap<String, Any>, fields: Map<String, DeDriverLicenseBack.Category>) =
        fields.forEach { (key, value) ->
            putGdrFieldFromDriverLicenseCategory(dest, key, value)
        }

    /**
     * Front and back sides give the same type name, and any other wrapper gives an empty string.
     */
    inline fun getDocumentType(wrap:GenericDocumentWrapper):String{
        return when (wrap) {
            is DePassport -> "DePassport"
            is DeDriverLicenseBack, is DeDriverLicenseFront -> "DeDriverLicense"
            is DeIdCardBack, is DeIdCardFront -> "DeIdCard"
            else -> ""
        }
    }

    private fun putGdrFieldFromTextFieldWrapper(jsonMap: MutableMap<String, Any>, jsonKey: String, document: TextFieldWrapper?) {
        // A missing wrapper leaves the key absent instead of writing null.
        if (document == null) return

        jsonMap[jsonKey] = getResultMapFromOcrResult(document.value)
    }

    private fun putGdrFieldFromDriverLicenseCategory(jsonMap: MutableMap<String, Any>, jsonKey: String, category: DeDriverLicenseBack.Category?) {
        // A null category adds nothing; a category whose three sub-fields are all null still adds
        // an empty nested map.
        if (category != null) {

            val categoryResultMap = mutableMapOf<String, Any>()

            putGdrFieldFromTextFieldWrapper(categoryResultMap, GdrKeys.Documents.restrictions, category.restrictions)
            putGdrFieldFromTextFieldWrapper(categoryResultMap, GdrKeys.Documents.validFrom, category.validFrom)
            putGdrFieldFromTextFieldWrapper(categoryResultMap, GdrKeys.Documents.validUntil, category.validUntil)

            jsonMap[jsonKey] = categoryResultMap
        }
    }

    /**
     * Returns the image of the first document in list order that has one for this field.
     */
    private fun getImageFromGdrDocuments(documents: List<GenericDocument>, fieldKey: String): Bitmap? {
        for (document in documents) {
            val image = document.fieldByTypeName(fieldKey)?.image
            if (image != null) {
                return image
            }
        }
        return null
    }

    /**
     * Every text field in the output has this two-key shape.
     */
    private fun getResultMapFromOcrResult(ocr: OcrResult) = mapOf(
        "text" to ocr.text,
        "confidence" to ocr.confidence
    )
}
