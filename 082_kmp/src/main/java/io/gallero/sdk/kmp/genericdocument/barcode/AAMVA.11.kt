/*
 * Typed wrappers around a GenericDocument for AAMVA barcode documents, one nested class per
 * document kind. Each nested class passes the document to its superclass and overrides
 * requiredDocumentType with its own DOCUMENT_TYPE constant. It also exposes a normalized name that
 * qualifies that constant with the "AAMVA." prefix.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper

/**
 * The outer wrapper overrides no requiredDocumentType and has an empty companion, so it carries no
 * type name of its own.
 */
public class AAMVA : GenericDocumentWrapper {

    public constructor(document: GenericDocument) : super(document)

    public companion object

    public class DriverLicense : DLID {

        public constructor(document: GenericDocument) : super(document)

        public companion object {
            public const val DOCUMENT_TYPE: String = "DriverLicense"

            // Built at compile time from the plain type, so "DriverLicense" becomes
            // "AAMVA.DriverLicense"; the other nested classes follow the same pattern.
            public const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.$DOCUMENT_TYPE"
        }

        /**
         * Supplies the unqualified name, not DOCUMENT_NORMALIZED_TYPE.
         */
        protected override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    public class IDCard : DLID {

        public constructor(document: GenericDocument) : super(document)

        public companion object {
            public const val DOCUMENT_TYPE: String = "IDCard"

            public const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.$DOCUMENT_TYPE"
        }

        protected override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    public class EnhancedDriverLicense : DLID {

        public constructor(document: GenericDocument) : super(document)

        public companion object {
            public const val DOCUMENT_TYPE: String = "EnhancedDriverLicense"

            public const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.$DOCUMENT_TYPE"
        }

        protected override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * The only nested class that extends GenericDocumentWrapper directly instead of DLID.
     */
    public class RawDocument : GenericDocumentWrapper {

        public constructor(document: GenericDocument) : super(document)

        public companion object {
            public const val DOCUMENT_TYPE: String = "RawDocument"

            public const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.$DOCUMENT_TYPE"
        }

        protected override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

}
