/*
 * Wraps a GS1 document as a tree. The GS1 wrapper collects its child documents of type "Element"
 * into Element wrappers. Each Element reads four text fields and collects its own
 * "ValidationError" children. The whole tree is built eagerly in the constructors, so a missing
 * required field in any element or validation error throws a NullPointerException when the outer
 * GS1 is constructed.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childrenByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class GS1(document: GenericDocument) : GenericDocumentWrapper(document) {

  /**
   * Children are matched by Element.DOCUMENT_TYPE, which is "Element", not the normalized
   * "GS1.Element". If the lookup returns no children, map yields an empty list.
   */
  val elements =
    childrenByDocumentType(document, Element.DOCUMENT_TYPE).map { childDocument ->
      Element(childDocument)
    }

  override val requiredDocumentType: String get() = DOCUMENT_TYPE

  companion object {
    const val DOCUMENT_TYPE: String = "GS1"

    const val DOCUMENT_NORMALIZED_TYPE: String = "GS1"
  }

  class Element(document: GenericDocument) : GenericDocumentWrapper(document) {

    val applicationIdentifier =
      TextFieldWrapper(fieldByTypeName(document, FieldNames.APPLICATION_IDENTIFIER)!!)
    val dataTitle = TextFieldWrapper(fieldByTypeName(document, FieldNames.DATA_TITLE)!!)
    val elementDescription =
      TextFieldWrapper(fieldByTypeName(document, FieldNames.ELEMENT_DESCRIPTION)!!)
    val rawValue = TextFieldWrapper(fieldByTypeName(document, FieldNames.RAW_VALUE)!!)
    /**
     * The search runs under this element's own document, so each Element holds only its own
     * validation errors, not those of sibling elements.
     */
    val validationErrors =
      childrenByDocumentType(document, ValidationError.DOCUMENT_TYPE).map { childDocument ->
        ValidationError(childDocument)
      }

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    companion object {
      const val DOCUMENT_TYPE: String = "Element"

      /**
       * Normalized names add the enclosing types as a prefix, so "Element" becomes "GS1.Element"
       * and "ValidationError" becomes "GS1.Element.ValidationError".
       */
      const val DOCUMENT_NORMALIZED_TYPE: String = "GS1.Element"
    }

    /** The field names. */
    object FieldNames {
      const val APPLICATION_IDENTIFIER: String = "ApplicationIdentifier"
      const val DATA_TITLE: String = "DataTitle"
      const val ELEMENT_DESCRIPTION: String = "ElementDescription"
      const val RAW_VALUE: String = "RawValue"
    }

    /** The normalized field names. */
    object NormalizedFieldNames {
      const val APPLICATION_IDENTIFIER: String = "GS1.Element.ApplicationIdentifier"
      const val DATA_TITLE: String = "GS1.Element.DataTitle"
      const val ELEMENT_DESCRIPTION: String = "GS1.Element.ElementDescription"
      const val RAW_VALUE: String = "GS1.Element.RawValue"
    }

    class ValidationError(document: GenericDocument) : GenericDocumentWrapper(document) {

      /**
       * Inside ValidationError, FieldNames resolves to its own nested object, so these lookups use
       * "Code" and "Reason" rather than Element's keys.
       */
      val code = TextFieldWrapper(fieldByTypeName(document, FieldNames.CODE)!!)
      val reason = TextFieldWrapper(fieldByTypeName(document, FieldNames.REASON)!!)

      override val requiredDocumentType: String get() = DOCUMENT_TYPE

      companion object {
        const val DOCUMENT_TYPE: String = "ValidationError"

        const val DOCUMENT_NORMALIZED_TYPE: String = "GS1.Element.ValidationError"
      }

      /** The field names. */
      object FieldNames {
        const val CODE: String = "Code"
        const val REASON: String = "Reason"
      }

      /** The normalized field names. */
      object NormalizedFieldNames {
        const val CODE: String = "GS1.Element.ValidationError.Code"
        const val REASON: String = "GS1.Element.ValidationError.Reason"
      }
    }
  }
}
