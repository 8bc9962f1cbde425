/*
 * Wraps a generic document tree for the back of a driver license and exposes typed, read-only
 * views of its text fields and nested child documents. The top-level wrapper resolves the country
 * and restrictions fields first, then the Categories child and finally the Metadata child.
 * Categories resolves one child per category type, and each child is wrapped by a Category
 * subclass that reads a restrictions field and two validity fields. Every lookup runs once, in the
 * property initializers, when a wrapper is constructed. A missing required field or child makes
 * construction throw through `!!`, while an optional one is exposed as null.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * The document passed in is the root node, and its fields and children are looked up by type name.
 * A document that lacks a required piece cannot be wrapped at all, because one of the `!!`
 * initializers below throws.
 */
public class EuropeanDriverLicenseBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * These are the plain type names handed to fieldByTypeName, so "Country" must match a field's
     * type name in the document exactly.
     */
    public object FieldNames {
        public const val COUNTRY: String = "Country"
        public const val RESTRICTIONS: String = "Restrictions"
    }

    /**
     * The normalized names qualify each plain field name with the owning type's path, joined by
     * dots, so the same short name under different types stays distinct.
     */
    public object NormalizedFieldNames {
        public const val COUNTRY: String = "EuropeanDriverLicenseBack.Country"
        public const val RESTRICTIONS: String = "EuropeanDriverLicenseBack.Restrictions"
    }

    /**
     * Returns the companion's DOCUMENT_TYPE, so this wrapper reports "EuropeanDriverLicenseBack"
     * as its required type.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Category is the shared base for every category wrapper. It is open so that each subclass can
     * add its own type constants and override requiredDocumentType, and all three of its fields
     * are optional.
     */
    public open class Category(document: GenericDocument) : GenericDocumentWrapper(document) {

        public object FieldNames {
            public const val RESTRICTIONS: String = "Restrictions"
            public const val VALID_FROM: String = "ValidFrom"
            public const val VALID_UNTIL: String = "ValidUntil"
        }

        /**
         * Here the middle segment is "Category", giving for example
         * "EuropeanDriverLicenseBack.Category.ValidFrom", while the subclasses' normalized types
         * use the "Categories.<type>" path.
         */
        public object NormalizedFieldNames {
            public const val RESTRICTIONS: String = "EuropeanDriverLicenseBack.Category.Restrictions"
            public const val VALID_FROM: String = "EuropeanDriverLicenseBack.Category.ValidFrom"
            public const val VALID_UNTIL: String = "EuropeanDriverLicenseBack.Category.ValidUntil"
        }

        /**
         * When the lookup returns null, the safe call skips wrapping, so a category without
         * restrictions yields null instead of throwing.
         */
        public val restrictions: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }

        /**
         * validFrom and validUntil are resolved independently, so either one can be null while the
         * other is present.
         */
        public val validFrom: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VALID_FROM)?.let { TextFieldWrapper(it) }

        public val validUntil: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VALID_UNTIL)?.let { TextFieldWrapper(it) }
    }

    /**
     * Categories wraps the "Categories" child of the license document and resolves one child
     * document per category type, in the order its properties are declared.
     */
    public class Categories(document: GenericDocument) : GenericDocumentWrapper(document) {
        public companion object {
            public const val DOCUMENT_TYPE: String = "Categories"
            public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories"
        }

        /**
         * Returns the nested companion's "Categories" rather than the outer
         * "EuropeanDriverLicenseBack", because inside this class the name resolves to its own
         * companion.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Each required category is looked up by its subclass's DOCUMENT_TYPE and asserted
         * non-null. The first missing one throws a NullPointerException and aborts construction of
         * Categories, and with it the enclosing license wrapper.
         */
        public val a: A =
            A(document.childByDocumentType(A.DOCUMENT_TYPE)!!)

        public val a1: A1 =
            A1(document.childByDocumentType(A1.DOCUMENT_TYPE)!!)

        public val a2: A2 =
            A2(document.childByDocumentType(A2.DOCUMENT_TYPE)!!)

        public val am: AM =
            AM(document.childByDocumentType(AM.DOCUMENT_TYPE)!!)

        public val b: B =
            B(document.childByDocumentType(B.DOCUMENT_TYPE)!!)

        /**
         * b1 is the only category resolved with a safe call, so a document without a "B1" child
         * gives null here, while every other category child must exist.
         */
        public val b1: B1? =
            document.childByDocumentType(B1.DOCUMENT_TYPE)?.let { B1(it) }

        /**
         * Lookup matches the type name exactly, so "BE" is a separate child from "B" and is
         * resolved by its own call.
         */
        public val be: BE =
            BE(document.childByDocumentType(BE.DOCUMENT_TYPE)!!)

        public val c: C =
            C(document.childByDocumentType(C.DOCUMENT_TYPE)!!)

        public val c1: C1 =
            C1(document.childByDocumentType(C1.DOCUMENT_TYPE)!!)

        /**
         * Type names here mix letters and digits, for example "C1E", and they are matched as whole
         * strings, so "C1" never picks up the "C1E" child.
         */
        public val c1E: C1E =
            C1E(document.childByDocumentType(C1E.DOCUMENT_TYPE)!!)

        public val ce: CE =
            CE(document.childByDocumentType(CE.DOCUMENT_TYPE)!!)

        public val d: D =
            D(document.childByDocumentType(D.DOCUMENT_TYPE)!!)

        public val d1: D1 =
            D1(document.childByDocumentType(D1.DOCUMENT_TYPE)!!)

        public val d1E: D1E =
            D1E(document.childByDocumentType(D1E.DOCUMENT_TYPE)!!)

        public val de: DE =
            DE(document.childByDocumentType(DE.DOCUMENT_TYPE)!!)

        public val l: L =
            L(document.childByDocumentType(L.DOCUMENT_TYPE)!!)

        public val t: T =
            T(document.childByDocumentType(T.DOCUMENT_TYPE)!!)

        /**
         * Each nested subclass only declares its own DOCUMENT_TYPE and normalized type and reports
         * the former as requiredDocumentType. All field reading is inherited from Category.
         */
        public class A1(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "A1"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.A1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class A2(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "A2"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.A2"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        /**
         * The nested classes are declared in a different order from the properties above. Only the
         * order of the properties decides which lookup runs, and so which one fails, first.
         */
        public class A(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "A"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.A"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class B1(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "B1"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.B1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class B(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "B"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.B"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class BE(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "BE"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.BE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class C1E(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "C1E"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.C1E"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class C1(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "C1"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.C1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class C(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "C"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.C"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class CE(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "CE"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.CE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class D1E(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "D1E"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.D1E"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class D1(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "D1"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.D1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class D(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "D"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.D"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class DE(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "DE"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.DE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class L(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "L"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.L"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        /**
         * AM follows the same pattern. Its normalized type
         * "EuropeanDriverLicenseBack.Categories.AM" is built from the outer type, the Categories
         * segment and the category name.
         */
        public class AM(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "AM"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.AM"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }

        public class T(document: GenericDocument) : Category(document) {
            public companion object {
                public const val DOCUMENT_TYPE: String = "T"
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.T"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE
        }
    }

    /**
     * At the top level, DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same string, because
     * there is no enclosing type path to prefix.
     */
    public companion object {
        public const val DOCUMENT_TYPE: String = "EuropeanDriverLicenseBack"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack"
    }

    /**
     * Properties initialize in declaration order, so a missing Country field throws before
     * restrictions, categories or metadata are looked up.
     */
    public val country: TextFieldWrapper =
        TextFieldWrapper(document.fieldByTypeName(FieldNames.COUNTRY)!!)

    /**
     * This uses the same "Restrictions" type name as Category, but it is looked up on the license
     * document itself, so it is separate from each category's own restrictions.
     */
    public val restrictions: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }

    /**
     * Building Categories here also builds every category wrapper at once, so a missing required
     * category surfaces as a failure to construct this license wrapper.
     */
    public val categories: Categories =
        Categories(document.childByDocumentType(Categories.DOCUMENT_TYPE)!!)

    /**
     * Metadata is found by the literal type name "Metadata" rather than through a constant on this
     * class, and it must be present, or the `!!` throws.
     */
    public val metadata: Metadata =
        Metadata(document.childByDocumentType("Metadata")!!)
}
