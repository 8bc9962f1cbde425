package io.gallero.sdk.genericdocument

/**
 * Base implementing the wrapper pattern to simplify access to document fields.
 */
open class GenericDocumentWrapper(val document: GenericDocument) {
   /**
    *  Set by wrapper implementations to specify the required `type.name` or `null` for arbitrary document types.
    */
   protected open val requiredDocumentType: String? = null
   
   /**
    * A null requiredDocumentType accepts any document type, while a mismatch throws an Error
    * during construction, so no wrapper exists around the wrong type.
    */
   init {
      this.requiredDocumentType?.let {
         if(document.type.name != it) throw Error("Document wrapper expects ${it} document type but was given ${document.type}")
      }
   }
}
